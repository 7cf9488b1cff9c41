package ble

/** Advertising transmit power; converted by ordinal. */
enum class TxPowerLevel { ULTRA_LOW, LOW, MEDIUM, HIGH }
