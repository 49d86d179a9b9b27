/* Stand-in for nymmd's MmdVector3. */
package jp.nyatla.nymmd.types;

public class MmdVector3 {
    public float x;
    public float y;
    public float z;
}
