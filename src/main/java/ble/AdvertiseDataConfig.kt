package ble

/** Advertising payload as the plug-in sends it. */
class AdvertiseDataConfig(
    val includeDeviceName: Boolean?,
    val includeTxPowerLevel: Boolean?,
    val serviceUuids: List<String>,
    val serviceData: Map<String, ByteArray>,
    val manufacturerData: List<ManufacturerData>,
)
