package Q2

// Other names of the instance store and its Dart-call handler.
typealias c_2 = app.cache.CacheStore

internal typealias d_2 = app.cache.CacheActionHandler
