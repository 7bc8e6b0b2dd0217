/*
 * Holds shared constants, where BASE_URL comes from the lanrovel.baseUrl system property or else a
 * fixed default.
 */
package br.com.lanrovel.api.util

object AppConstants {
    var BASE_URL = System.getProperty("lanrovel.baseUrl") ?: "http://203.0.113.10:81/v2"
        /**
         * Only this object can reassign it, and ApiServices reads it only while building its
         * client.
         */
        private set
    const val ADDRESS_REQUESTED_KEY = "address-request-pending"
    const val LOCATION_ADDRESS_KEY = "location-address"
    const val SUCCESS_RESULT = 0
    const val FAILURE_RESULT = 1
    private const val PACKAGE_NAME = "br.com.lanrovel"
    const val RECEIVER = "$PACKAGE_NAME.RECEIVER"
    const val RESULT_DATA_KEY = "$PACKAGE_NAME.RESULT_DATA_KEY"
    const val LOCATION_DATA_EXTRA = "$PACKAGE_NAME.LOCATION_DATA_EXTRA"
    const val REQUEST_PERMISSIONS_REQUEST_CODE = 34
}
