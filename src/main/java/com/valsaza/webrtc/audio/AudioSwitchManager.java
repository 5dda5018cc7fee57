/*
 * Tracks a list of audio devices and the selected one; applyClass picks the selection by runtime
 * class, and collectDevice appends to a list.
 */
package com.valsaza.webrtc.audio;

import device.DeviceInfo;

import java.util.List;

public final class AudioSwitchManager {

  public final List<DeviceInfo> available;
  public DeviceInfo selected;

  public AudioSwitchManager(final List<DeviceInfo> available) {
    this.available = available;
  }

  /**
   * Appends to and returns the same list, so it must be modifiable; duplicates are kept.
   */
  public static List collectDevice(final List devices, final DeviceInfo device) {
    devices.add(device);
    return devices;
  }

  /** Selects the first available device of that class; without one the selection stays. */
  public static void applyClass(final AudioSwitchManager manager, final Class<?> deviceClass) {
    // The list is scanned in order, so the earliest matching device wins.
    for (DeviceInfo device : manager.available) {
      if (deviceClass.isInstance(device)) {
        manager.selected = device;
        return;
      }
    }
  }
}
