/* Stand-in for nymmd's MmdVector4: a quaternion, identity by default. */
package jp.nyatla.nymmd.types;

public class MmdVector4 {
    public float x;
    public float y;
    public float z;
    public float w = 1.0F;
}
