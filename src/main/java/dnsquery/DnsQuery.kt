package dnsquery

/** A TXT query target: the service instance name and its service type (without ".local"). */
class DnsQuery(val prefix: String, val hostname: String)
