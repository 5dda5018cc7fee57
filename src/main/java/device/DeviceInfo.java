/*
 * Holds a name; AudioSwitchManager.applyClass picks devices by their runtime class.
 */
package device;

/**
 * An audio output device; its class tells the kind of device.
 */
public class DeviceInfo {

    public final String name;

    public DeviceInfo(final String name) {
        this.name = name;
    }
}
