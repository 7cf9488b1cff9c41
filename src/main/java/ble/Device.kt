package ble

/** A remote central, by address. */
class Device(val address: String)
