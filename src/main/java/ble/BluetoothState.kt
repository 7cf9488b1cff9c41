package ble

/** Adapter state. */
enum class BluetoothState { UNKNOWN, OFF, TURNING_ON, ON, TURNING_OFF }
