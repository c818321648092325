// Stand-in for Minecraft's Options: the movement keys and the camera type (first person, as a new game starts).
package net.minecraft.client;

public class Options {
    public final KeyMapping f_92085_ = new KeyMapping();
    public final KeyMapping f_92086_ = new KeyMapping();
    public final KeyMapping f_92087_ = new KeyMapping();
    public final KeyMapping f_92088_ = new KeyMapping();
    private final CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() {
        return cameraType;
    }
}
