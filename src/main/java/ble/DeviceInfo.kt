package ble

/** A remote peripheral, by address. */
class DeviceInfo(val address: String)
