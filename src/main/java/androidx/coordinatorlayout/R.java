package androidx.coordinatorlayout;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130968801;
        public static final int keylines = 2130969017;
        public static final int layout_anchor = 2130969026;
        public static final int layout_anchorGravity = 2130969027;
        public static final int layout_behavior = 2130969028;
        public static final int layout_dodgeInsetEdges = 2130969073;
        public static final int layout_insetEdge = 2130969082;
        public static final int layout_keyline = 2130969083;
        public static final int statusBarBackground = 2130969297;

        private attr() {
        }
    }

    public static final class id {
        public static final int bottom = 2131296352;
        public static final int end = 2131296538;
        public static final int left = 2131296631;
        public static final int none = 2131296704;
        public static final int right = 2131296749;
        public static final int start = 2131296814;
        public static final int top = 2131296878;

        private id() {
        }
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 2131755742;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout = {R.attr.keylines, R.attr.statusBarBackground};
        public static final int[] CoordinatorLayout_Layout = {16842931, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};

        private styleable() {
        }
    }
}
