/* Stand-in for YSM's model bone: rotation, position and scale (obfuscated names as YSM ships them). */
package com.elfmcys.yesstevemodel;

import java.util.Locale;

import org.joml.Vector3f;

public class Oo0o00oOOo0OO000000O0oO0 {
    private final String name;
    private final Vector3f initialRotation;
    private final Vector3f rotation = new Vector3f();
    private final Vector3f position = new Vector3f();
    private final Vector3f scale = new Vector3f(1, 1, 1);

    public Oo0o00oOOo0OO000000O0oO0(String name, Vector3f initialRotation) {
        this.name = name;
        this.initialRotation = new Vector3f(initialRotation);
        this.rotation.set(initialRotation);
    }

    /** name */
    public String oOOo0Ooo0oOoo0O0OOOOo0oo() {
        return name;
    }

    /** initial rotation */
    public Vector3f OO0ooO00OoO00o0OO0OOooO0() {
        return initialRotation;
    }

    /** rotation x, y, z */
    public void Oo0Oo0o00O00Oo0OOoOOoooo(float value) {
        rotation.x = value;
    }

    public void o0OOooo0o0OO00OoOOOo0o0O(float value) {
        rotation.y = value;
    }

    public void O00OOOooOoooOoo0o0o0oO0O(float value) {
        rotation.z = value;
    }

    /** position x, y, z */
    public void oOOOo0OOO0ooooo0O00OO0o0(float value) {
        position.x = value;
    }

    public void OOOOo0O0oO0OOo0O0O0Oo0O0(float value) {
        position.y = value;
    }

    public void Ooooo0oooO0oooOOOoO0000O(float value) {
        position.z = value;
    }

    /** scale x, y, z */
    public void oo0OoO00oOoo000O0000o0oo(float value) {
        scale.x = value;
    }

    public void oooooooOOoOOoO00OooOo00O(float value) {
        scale.y = value;
    }

    public void Oo00o0OooOOo0ooOoo0oO0o0(float value) {
        scale.z = value;
    }

    public Vector3f rotation() {
        return rotation;
    }

    public Vector3f position() {
        return position;
    }

    public Vector3f scale() {
        return scale;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "bone %s rotation (%.3f, %.3f, %.3f) position (%.3f, %.3f, %.3f) scale (%.1f, %.1f, %.1f)",
                name, rotation.x, rotation.y, rotation.z, position.x, position.y, position.z, scale.x, scale.y, scale.z);
    }
}
