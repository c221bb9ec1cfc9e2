// Stand-in for the TapAd SDK's player profile for ad targeting (the real SDK cannot be had here).
package com.tapsdk.tapad;

public class CustomUser {
    final int realAge;
    final int realSex;
    final int avatarSex;
    final int avatarLevel;
    final int newUserStatus;
    final int payedUserStatus;
    final int beginMissionFinished;
    final int avatarPayedToolCnt;

    private CustomUser(Builder builder) {
        realAge = builder.realAge;
        realSex = builder.realSex;
        avatarSex = builder.avatarSex;
        avatarLevel = builder.avatarLevel;
        newUserStatus = builder.newUserStatus;
        payedUserStatus = builder.payedUserStatus;
        beginMissionFinished = builder.beginMissionFinished;
        avatarPayedToolCnt = builder.avatarPayedToolCnt;
    }

    public static class Builder {
        private int realAge;
        private int realSex;
        private int avatarSex;
        private int avatarLevel;
        private int newUserStatus;
        private int payedUserStatus;
        private int beginMissionFinished;
        private int avatarPayedToolCnt;

        public Builder withRealAge(int realAge) {
            this.realAge = realAge;
            return this;
        }

        public Builder withRealSex(int realSex) {
            this.realSex = realSex;
            return this;
        }

        public Builder withAvatarSex(int avatarSex) {
            this.avatarSex = avatarSex;
            return this;
        }

        public Builder withAvatarLevel(int avatarLevel) {
            this.avatarLevel = avatarLevel;
            return this;
        }

        public Builder withNewUserStatus(int newUserStatus) {
            this.newUserStatus = newUserStatus;
            return this;
        }

        public Builder withPayedUserStatus(int payedUserStatus) {
            this.payedUserStatus = payedUserStatus;
            return this;
        }

        public Builder withBeginMissionFinished(int beginMissionFinished) {
            this.beginMissionFinished = beginMissionFinished;
            return this;
        }

        public Builder withAvatarPayedToolCnt(int avatarPayedToolCnt) {
            this.avatarPayedToolCnt = avatarPayedToolCnt;
            return this;
        }

        public CustomUser build() {
            return new CustomUser(this);
        }
    }
}
