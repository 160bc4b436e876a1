/*
 * Adds SSDP discovery of the current unit's device on the local network to the cloud activity. A
 * call to ssdpDiscoverUnits starts at most one discovery at a time. Both a finished and a failed
 * discovery pass their devices to processSsdpDiscovery, which either keeps the found device or
 * starts another try until the limit is reached. A pending valve change is sent to the device as
 * soon as it is found.
 */
package com.soldetix.soldetix;

import java.util.HashSet;

class DreamfactorySsdpAppActivity extends DreamfactoryAppActivity implements SsdpDiscovery.OnDiscoveryListener {

  /**
   * Keeps a second discovery from starting while one is still running; it is cleared when the
   * device is found or the tries run out.
   */
  boolean isDiscovering = false;

  SsdpDevice ssdpDevice;
  boolean    isSetValvePending;

  static final int MAXIMUM_SSDP_TRIES = 3;
  int      ssdpTries          = 0;

  void ssdpDiscoverUnits() {
    if (isDiscovering) return;

    isDiscovering = true;
    ssdpTries = 0;
    PipeGuardianSsdp.discoverUnits(this, this);
  }

  @Override
  public void onFinishSsdpDiscovery(HashSet<SsdpDevice> devices) {
    processSsdpDiscovery(devices);
  }

  @Override
  public void onSsdpDiscoveryError(HashSet<SsdpDevice> devices, Exception error) {
    processSsdpDiscovery(devices);
  }

  /**
   * Counting discovery runs: the first and second misses raise ssdpTries to 1 and 2, both below 3,
   * so each starts another run. The third miss raises it to 3 and stops, leaving ssdpDevice null
   * after three runs in all.
   */
  void processSsdpDiscovery(HashSet<SsdpDevice> devices) {
    ssdpDevice = PipeGuardianSsdp.findCurrentUnitDevice(devices);

    if (ssdpDevice != null) {
      // The pending valve change goes out once, and the flag is cleared first so it is not
      // repeated.
      if (isSetValvePending) {
        isSetValvePending = false;
        App.getInstance().setLocalValve(ssdpDevice);
      }
      isDiscovering = false;
    } else if (++ssdpTries < MAXIMUM_SSDP_TRIES) {
      PipeGuardianSsdp.discoverUnits(this, this);
    } else {
      isDiscovering = false;
    }
  }

  @Override
  public void onStartSsdpDiscovery() {
  }

  @Override
  public void onFoundNewSsdpDevice(SsdpDevice ssdpDevice) {
  }
}
