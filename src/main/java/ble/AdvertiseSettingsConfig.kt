package ble

/** Advertising settings as the plug-in sends them. */
class AdvertiseSettingsConfig(
    val mode: AdvertiseMode?,
    val connectable: Boolean?,
    val timeout: Long?,
    val txPowerLevel: TxPowerLevel?,
)
