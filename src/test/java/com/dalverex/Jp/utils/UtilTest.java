/*
 * Unit-checks dalverexUtil's masking helpers, its time-window check limited to certain weekdays,
 * the Android ID lookup with its cache in LoginMemory, the orientation check, and MResource's
 * lookup of resources by name. Most tests are plain calls. The time test moves the local clock by
 * swapping the JVM default time zone and restores it in finally. The Android ID tests change
 * Settings.Secure between calls to see when a value is read again.
 */
package com.dalverex.Jp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.dalverex.Jp.SdkTestBase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class UtilTest extends SdkTestBase {

    @Test
    public void phoneNumberKeepsFirstThreeAndLastFourOfEleven() {
        // 13812345678 keeps "138" and "5678". For the twelve-character input the kept tail is
        // HIJK, characters 8 to 11, not the true last four IJKL. A ten-character input gives "".
        assertEquals("138****5678", dalverexUtil.changPhoneNumber("13812345678"));
        assertEquals("ABC****HIJK", dalverexUtil.changPhoneNumber("ABCDEFGHIJKL"));
        assertEquals("", dalverexUtil.changPhoneNumber("1381234567"));
    }

    @Test
    public void nameKeepsOnlyFirstCharacter() {
        // Always exactly two stars after the first character, so "ab" becomes "a**". One character
        // or an empty string gives "".
        assertEquals("张**", dalverexUtil.changName("张三丰"));
        assertEquals("a**", dalverexUtil.changName("ab"));
        assertEquals("", dalverexUtil.changName("张"));
        assertEquals("", dalverexUtil.changName(""));
    }

    @Test
    public void idCardKeepsFirstThreeAndCharactersSixteenAndSeventeen() {
        // For 18 characters the result keeps ABC, adds five stars, then keeps Q and R, the
        // characters at zero-based 16 and 17. A 17-character input gives "".
        assertEquals("ABC*****QR", dalverexUtil.changIdcardNumber("ABCDEFGHIJKLMNOPQR"));
        assertEquals("110*****1X", dalverexUtil.changIdcardNumber("11010119900307121X"));
        assertEquals("", dalverexUtil.changIdcardNumber("11010119900307121"));
    }

    /** Makes the local clock read about noon on the given weekday (a custom default time zone). */
    private static void noonOn(DayOfWeek day) {
        // The zone's raw offset is the gap from UTC now to noon on the next or same matching day.
        // For example, at Wednesday 08:00 UTC with Friday as the target, the offset is 52 h, or
        // 187,200,000 ms. Offsets stay under one week and fit in an int.
        LocalDateTime utcNow = LocalDateTime.now(ZoneOffset.UTC);
        LocalDateTime target = utcNow.toLocalDate().with(TemporalAdjusters.nextOrSame(day)).atTime(12, 0);
        TimeZone.setDefault(new SimpleTimeZone((int) Duration.between(utcNow, target).toMillis(), "noon"));
    }

    @Test
    public void compareTimeIsTrueOnlyInsideWindowFromFridayToSunday() {
        dalverexUtil util = dalverexUtil.uInitialize(app);
        TimeZone saved = TimeZone.getDefault();
        try {
            for (DayOfWeek day : new DayOfWeek[] {DayOfWeek.FRIDAY, DayOfWeek.SATURDAY, DayOfWeek.SUNDAY}) {
                noonOn(day);
                // Noon lies inside 11:00 to 13:00 but outside 13:30 to 14:00. An inverted window
                // or an unparsable start time gives false.
                assertTrue(day + " inside", util.compareTime("11:00:00", "13:00:00"));
                assertFalse(day + " outside", util.compareTime("13:30:00", "14:00:00"));
                assertFalse(day + " inverted", util.compareTime("13:00:00", "11:00:00"));
                assertFalse(day + " unparsable", util.compareTime("noon", "13:00:00"));
            }
            for (DayOfWeek day : new DayOfWeek[] {DayOfWeek.MONDAY, DayOfWeek.THURSDAY}) {
                noonOn(day);
                // On Monday and Thursday, even a window that contains noon gives false.
                assertFalse(day + " inside", util.compareTime("11:00:00", "13:00:00"));
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void androidIdFromDeviceIsCachedAndZeroIdIsReadAgain() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000000");
        // The first value is returned with source DEVICE. The next call returns the new setting,
        // so this value was not kept.
        assertEquals("0000000000000000", dalverexUtil.getAndroidId(app));
        assertEquals("DEVICE", dalverexUtil.getAndroidIdCache(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        assertEquals("a1b2c3d4e5f60789", dalverexUtil.getAndroidId(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffffeeeeddddcccc");
        // Once a value has been kept in LoginMemory under AndroidId, later device changes are
        // ignored.
        assertEquals("cached", "a1b2c3d4e5f60789", dalverexUtil.getAndroidId(app));
        assertEquals("a1b2c3d4e5f60789", app.getSharedPreferences("LoginMemory", 0).getString("AndroidId", null));
    }

    @Test
    public void androidIdWithoutDeviceIdIsAKeptUuidUntilDeviceIdAppears() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // With no device ID a 32-character lowercase hex value is generated. It is marked UUID and
        // returned again by later calls.
        String uuid = dalverexUtil.getAndroidId(app);
        assertTrue(uuid, uuid.matches("[0-9a-f]{32}"));
        assertEquals("UUID", dalverexUtil.getAndroidIdCache(app));
        assertEquals(uuid, dalverexUtil.getAndroidId(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        // As soon as a device ID exists, it replaces the generated value and the source becomes
        // DEVICE.
        assertEquals("a1b2c3d4e5f60789", dalverexUtil.getAndroidId(app));
        assertEquals("DEVICE", dalverexUtil.getAndroidIdCache(app));
    }

    @Test
    public void isVerIsFalseInPortrait() {
        assertFalse(dalverexUtil.uInitialize(app).isVer(app));
    }

    @Test
    @Config(qualifiers = "land")
    public void isVerIsTrueInLandscape() {
        // The landscape qualifier is the only difference from the portrait test, and it flips the
        // result to true.
        assertTrue(dalverexUtil.uInitialize(app).isVer(app));
    }

    @Test
    public void resourceIdsAreFoundByName() {
        // getIdByName returns the generated R id, or 0 for an unknown name. getIdsByName gives
        // null both for a plain layout name and for an unknown name.
        assertEquals(com.torrimex.hypss.R.layout.dialog_upgrade, MResource.getIdByName(app, "layout", "dialog_upgrade"));
        assertEquals(0, MResource.getIdByName(app, "layout", "no_such_layout"));
        assertNull("a single id is not an id array", MResource.getIdsByName(app, "layout", "dialog_upgrade"));
        assertNull(MResource.getIdsByName(app, "layout", "no_such_layout"));
    }
}
