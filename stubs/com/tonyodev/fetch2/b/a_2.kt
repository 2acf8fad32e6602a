// Stand-in for Fetch2's FetchException (com.tonyodev.fetch2.b, not served by any registry).
package com.tonyodev.fetch2.b

class a_2(message: String) : RuntimeException(message)
