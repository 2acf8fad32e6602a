// Stand-in for Fetch2's FetchException (com.tonyodev.fetch2.exception, not served by any registry).
package com.tonyodev.fetch2.exception

class FetchException(message: String) : RuntimeException(message)
