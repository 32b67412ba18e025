package com.itheima.wheelpicker;

public final class R {
    public R() {
    }

    public static final class array {
        public static final int WheelArrayDefault = 2130903040;
        public static final int WheelArrayWeek = 2130903041;

        public array() {
        }
    }

    public static final class attr {
        public static final int wheel_atmospheric = 2130968969;
        public static final int wheel_curtain = 2130968970;
        public static final int wheel_curtain_color = 2130968971;
        public static final int wheel_curved = 2130968972;
        public static final int wheel_cyclic = 2130968973;
        public static final int wheel_data = 2130968974;
        public static final int wheel_indicator = 2130968975;
        public static final int wheel_indicator_color = 2130968976;
        public static final int wheel_indicator_size = 2130968977;
        public static final int wheel_item_align = 2130968978;
        public static final int wheel_item_space = 2130968979;
        public static final int wheel_item_text_color = 2130968980;
        public static final int wheel_item_text_size = 2130968981;
        public static final int wheel_maximum_width_text = 2130968982;
        public static final int wheel_maximum_width_text_position = 2130968983;
        public static final int wheel_same_width = 2130968984;
        public static final int wheel_selected_item_position = 2130968985;
        public static final int wheel_selected_item_text_color = 2130968986;
        public static final int wheel_visible_item_count = 2130968987;

        public attr() {
        }
    }

    public static final class dimen {
        public static final int WheelIndicatorSize = 2131165184;
        public static final int WheelItemSpace = 2131165185;
        public static final int WheelItemTextSize = 2131165186;
        public static final int WheelMargins = 2131165187;

        public dimen() {
        }
    }

    public static final class id {
        public static final int center = 2131296311;
        public static final int left = 2131296448;
        public static final int right = 2131296544;
        public static final int wheel_date_picker_day = 2131296663;
        public static final int wheel_date_picker_day_tv = 2131296664;
        public static final int wheel_date_picker_month = 2131296665;
        public static final int wheel_date_picker_month_tv = 2131296666;
        public static final int wheel_date_picker_year = 2131296667;
        public static final int wheel_date_picker_year_tv = 2131296668;

        public id() {
        }
    }

    public static final class layout {
        public static final int view_wheel_date_picker = 2131427441;

        public layout() {
        }
    }

    public static final class string {
        public static final int Day = 2131689472;
        public static final int Month = 2131689473;
        public static final int Year = 2131689474;

        public string() {
        }
    }

    public static final class styleable {
        public static final int[] WheelPicker = new int[]{2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987};
        public static final int WheelPicker_wheel_atmospheric = 0;
        public static final int WheelPicker_wheel_curtain = 1;
        public static final int WheelPicker_wheel_curtain_color = 2;
        public static final int WheelPicker_wheel_curved = 3;
        public static final int WheelPicker_wheel_cyclic = 4;
        public static final int WheelPicker_wheel_data = 5;
        public static final int WheelPicker_wheel_indicator = 6;
        public static final int WheelPicker_wheel_indicator_color = 7;
        public static final int WheelPicker_wheel_indicator_size = 8;
        public static final int WheelPicker_wheel_item_align = 9;
        public static final int WheelPicker_wheel_item_space = 10;
        public static final int WheelPicker_wheel_item_text_color = 11;
        public static final int WheelPicker_wheel_item_text_size = 12;
        public static final int WheelPicker_wheel_maximum_width_text = 13;
        public static final int WheelPicker_wheel_maximum_width_text_position = 14;
        public static final int WheelPicker_wheel_same_width = 15;
        public static final int WheelPicker_wheel_selected_item_position = 16;
        public static final int WheelPicker_wheel_selected_item_text_color = 17;
        public static final int WheelPicker_wheel_visible_item_count = 18;

        public styleable() {
        }
    }
}
