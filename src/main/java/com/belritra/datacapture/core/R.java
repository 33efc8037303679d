package com.belritra.datacapture.core;

public final class R {
    private R() {
    }
    
    public static final class drawable {
        public static final int sc_hint_view_background = 2131231351;
        public static final int sc_ic_camera_primary = 2131231370;
        public static final int sc_ic_camera_primary_pressed = 2131231371;
        public static final int sc_ic_camera_secondary = 2131231372;
        public static final int sc_ic_camera_secondary_pressed = 2131231373;
        public static final int sc_ic_hint_check = 2131231385;
        public static final int sc_ic_hint_exclamation_mark = 2131231386;
        public static final int sc_ic_torch_off = 2131231415;
        public static final int sc_ic_torch_off_pressed = 2131231416;
        public static final int sc_ic_torch_on = 2131231417;
        public static final int sc_ic_torch_on_pressed = 2131231418;
        public static final int sc_ic_zoomed_in = 2131231419;
        public static final int sc_ic_zoomed_in_pressed = 2131231420;
        public static final int sc_ic_zoomed_out = 2131231421;
        public static final int sc_ic_zoomed_out_pressed = 2131231422;
        
        private drawable() {
        }
    }
    
    public static final class id {
        public static final int iconView = 2131362613;
        public static final int sc_animator_tag = 2131363095;
        public static final int sc_overlay_container = 2131363100;
        public static final int textView = 2131363293;
        
        private id() {
        }
    }
    
    public static final class integer {
        public static final int belritra_thread_priority = 2131427406;
        
        private integer() {
        }
    }
    
    public static final class layout {
        public static final int sc_hint_view = 2131558738;
        public static final int sc_hint_view_v2 = 2131558739;
        
        private layout() {
        }
    }
    
    public static final class raw {
        public static final int sc_beep = 2131886103;
        
        private raw() {
        }
    }
    
    public static final class string {
        public static final int sc_cd_camera_user_facing = 2131953300;
        public static final int sc_cd_camera_world_facing = 2131953301;
        public static final int sc_cd_torch_off = 2131953302;
        public static final int sc_cd_torch_on = 2131953303;
        public static final int sc_hardware_acceleration_required = 2131953304;
        public static final int sc_try_reinstall = 2131953334;
        
        private string() {
        }
    }
    
    public static final class style {
        public static final int ScDefaultBelritraHintStyle = 2132017632;
        
        private style() {
        }
    }
}
