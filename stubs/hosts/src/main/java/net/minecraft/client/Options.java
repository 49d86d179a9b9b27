/* Stand-in for Minecraft's Options: the camera type. */
package net.minecraft.client;

public final class Options {
    private CameraType cameraType = CameraType.THIRD_PERSON_BACK;

    /** getCameraType */
    public CameraType m_92176_() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
