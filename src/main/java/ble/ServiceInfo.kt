package ble

/** A GATT service with its included services and characteristics. */
class ServiceInfo(
    val hashCode: Long,
    val uuid: String,
    val isPrimary: Boolean,
    val includedServices: List<ServiceInfo>,
    val characteristics: List<CharacteristicInfo>,
)
