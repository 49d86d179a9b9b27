/*
 * Stand-in for YSM's player animatable (YSM ships its classes under obfuscated names; the mod
 * reflects on these): the entity, its current model, and the animations the model has by name.
 */
package com.elfmcys.yesstevemodel;

import java.util.HashSet;
import java.util.Set;

public class o0000OoOooO0oo0o0oooo0Oo {
    private final Object entity;
    private final OOOO0O0O000O000000oOOO0o model;
    private final Set<String> animations = new HashSet<>();

    public o0000OoOooO0oo0o0oooo0Oo(Object entity, OOOO0O0O000O000000oOOO0o model) {
        this.entity = entity;
        this.model = model;
    }

    /** The animation names this player's model provides. */
    public Set<String> animations() {
        return animations;
    }

    /** entity */
    public Object OO00OOOOo0Ooo0oo0o0Oo0OO() {
        return entity;
    }

    /** current model */
    public OOOO0O0O000O000000oOOO0o OOOoOO000000o0o0oOooo0o0() {
        return model;
    }

    /** animation by name, null when the model has none */
    public Object OOOOo0O0oO0OOo0O0O0Oo0O0(String name) {
        return animations.contains(name) ? name : null;
    }
}
