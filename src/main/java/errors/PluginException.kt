package errors

/** A typed error sent back to Dart as [code, message, details]. */
class PluginException(
    val errorCode: String,
    val errorMessage: String? = null,
    val errorDetails: Any? = null
) : Throwable(errorMessage)
