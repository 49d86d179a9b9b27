/* Stand-in for nymmd's PmdBone: a named bone's sampled position and rotation. */
package jp.nyatla.nymmd.core;

import jp.nyatla.nymmd.types.MmdVector3;
import jp.nyatla.nymmd.types.MmdVector4;

public class PmdBone {
    public final String name;
    public final MmdVector3 m_vec3Position = new MmdVector3();
    public final MmdVector4 m_vec4Rotate = new MmdVector4();

    public PmdBone(String name) {
        this.name = name;
    }
}
