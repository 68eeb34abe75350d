/* Stand-in for the MSA device-id SDK's native library: an empty placeholder, so that
   OAIDHelper's System.loadLibrary("msaoaidsec") finds a library on this machine. */
