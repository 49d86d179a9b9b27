/* Stand-in for YSM's player model: its bones by name (obfuscated names as YSM ships them). */
package com.elfmcys.yesstevemodel;

import java.util.LinkedHashMap;
import java.util.Map;

public class OOOO0O0O000O000000oOOO0o {
    private final Map<String, Oo0o00oOOo0OO000000O0oO0> bones = new LinkedHashMap<>();

    public OOOO0O0O000O000000oOOO0o(Oo0o00oOOo0OO000000O0oO0... bones) {
        for (Oo0o00oOOo0OO000000O0oO0 bone : bones) {
            this.bones.put(bone.oOOo0Ooo0oOoo0O0OOOOo0oo(), bone);
        }
    }

    /** all bones */
    public Map<String, Oo0o00oOOo0OO000000O0oO0> O00OOOooOoooOoo0o0o0oO0O() {
        return bones;
    }
}
