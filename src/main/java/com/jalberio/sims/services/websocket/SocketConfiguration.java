/*
 * Holds two PEM-encoded X.509 certificate texts for the socket connection and picks one from the
 * build's version name. getCertificate is the only logic. It reads the generated
 * BuildConfig.VERSION_NAME, which is fixed when the app is built, so a given build always returns
 * the same certificate text. The class only supplies strings and parses or validates nothing.
 * SERVER_CERT_BETA ends with a newline after its END CERTIFICATE line and SERVER_CERT_ALPHA does
 * not, so code that compares or concatenates them should not rely on a trailing newline.
 */
package com.jalberio.sims.services.websocket;

import com.jalberio.sims.BuildConfig;

/**
 * The class is package-private, so only code in the websocket package can reach getCertificate.
 * The annotation only silences an IDE inspection that suggests narrowing the public members'
 * access.
 */
@SuppressWarnings("WeakerAccess")
class SocketConfiguration {
    ////////////////////////////////////////////////////////////
    //////////////  Beta     ///////////////////////////////////

    public final static String SERVER_CERT_BETA = "-----BEGIN CERTIFICATE-----\n" +
            "MIIFgDCCA+igAwIBAgIJALb7xsvRk7CuMA0GCSqGSIb3DQEBCwUAMIGqMQswCQYD\n" +
            "VQQGEwJMSzETMBEGA1UECAwKU29tZS1TdGF0ZTERMA8GA1UEBwwIQ29sb21ib1wx\n" +
            "JDAiBgNVBAoMG3RUZWNobGVhZCBJbnRlcm5hdGlvbmFsIGx0ZDEMMAoGA1UECwwD\n" +
            "UiZEMRkwFwYDVQQDDBB0ZWNobGVhZGludGwuY29tMSQwIgYJKoZIhvcNAQkBFhVp\n" +
            "bmZvQHRlY2hsZWFkaW50bC5jb20wHhcNMTcwODE2MTExMDEwWhcNMTkwODE2MTEx\n" +
            "MDEwWjCBqjELMAkGA1UEBhMCTEsxEzARBgNVBAgMClNvbWUtU3RhdGUxETAPBgNV\n" +
            "BAcMCENvbG9tYm9cMSQwIgYDVQQKDBt0VGVjaGxlYWQgSW50ZXJuYXRpb25hbCBs\n" +
            "dGQxDDAKBgNVBAsMA1ImRDEZMBcGA1UEAwwQdGVjaGxlYWRpbnRsLmNvbTEkMCIG\n" +
            "CSqGSIb3DQEJARYVaW5mb0B0ZWNobGVhZGludGwuY29tMIIBojANBgkqhkiG9w0B\n" +
            "AQEFAAOCAY8AMIIBigKCAYEAuBB37MG9VUcTOVPXb1kGcWVYkzw5K/p8xWVYGyez\n" +
            "p8NTsmaM7LEg4OALC36TnXWJMmdbGywlDTA4DRDkce2u4TOcks5BK7ML5QNCx5pz\n" +
            "jlcksq6COHpYTaXRPFmCy5b0mmD+RojmrAL+GsWcBTX4C5VlzUJLtr9xUpUJJVDP\n" +
            "K3EpBbIaBWaPmhzQcs4xLHbZKGhIF9CeUFuGgMj4TLOlyIB8hGhOHD5C3+eKXOmH\n" +
            "ErE55QIdKMWAuZskmX1Exxzb9EhOzfUnqE9r9SIBMCGdb7Wkqmc2iUWc2jHyhJfm\n" +
            "GogcTRC2LGVJaXLeAPs9OHucaTOZ7WM6pF/645ffnv5TCsibuIMcwZw7lojsCq9P\n" +
            "fBjOtXrGR33Dpw6q+YFONAXm3rdBKIwXw4cObOK1Myd0DzUIy7X/z6zQhwB0jcs2\n" +
            "PinVKT0EwHBTsjhnsj8rlPrmQv1584Tsc8tRsZLuLIVu1pSrj2RBm0xu3inx7zgW\n" +
            "7RY3R08yKvVEBLYPIjgOuPzPAgMBAAGjgaYwgaMwRgYDVR0RBD8wPYIQdGVjaGxl\n" +
            "YWRpbnRsLmNvbYIUd3d3LnRlY2hsZWFkaW50bC5jb22CE2xrLnRlY2hsZWFkaW50\n" +
            "bC5jb20wHQYDVR0OBBYEFK/G/HpG46BAQP0QMXjaPHGGI0XgMB8GA1UdIwQYMBaA\n" +
            "FK/G/HpG46BAQP0QMXjaPHGGI0XgMAwGA1UdEwQFMAMBAf8wCwYDVR0PBAQDAgGm\n" +
            "MA0GCSqGSIb3DQEBCwUAA4IBgQCohsteSsIvUo38vBmWA9BH6zac6BN8gAUMmvzR\n" +
            "VmH1FCSc42v4D2NBzAeUFeVJlDaXu4oLnNoSEDDbmkgfA8ZOL46wAiyRQsRpIwrY\n" +
            "RUMjmvGqcMgz50S7xAUzqtnyuK9SkGzBo5FaRP3Ft919hh8xWGCA7pOtk29ASfkZ\n" +
            "Ilj39OS9HmTxl1tRlOnmzZN5cQ48hw8f7ozrBUBCoP4RUECfvlfKvCWStz4c/y3E\n" +
            "jj4hgnO1OY/KTQxsiacvF4gYct534OMsRYwaSbWostymWFA396QhgLjc5K2amZ6E\n" +
            "BHcmUtQZ/53w5dH3543MB1hn0EmtbPmyTKFRydCsmrOI7PDSH1FAg5rnfSVJdS7U\n" +
            "AVsA/oyhN/Cgo+KLe31hUH1GQg8uQGUqUC8kFql5pHKudhMPfb0bkqcznzfiMOtK\n" +
            "31qKKIzKcsM+R6CHm7l6aI2orcODxSqgDyMQkWzr20XPv3oXajuLJ5MBOp3Me23Y\n" +
            "j8aaRBDhae32empmIbTecTZABfA=\n" +
            "-----END CERTIFICATE-----\n";

    ////////////////////////////////////////////////////////////
    //////////////  Alpha    ///////////////////////////////////

    public final static String SERVER_CERT_ALPHA = "-----BEGIN CERTIFICATE-----\n" +
            "MIICjTCCAfYCCQDZV0h3Ny4g9zANBgkqhkiG9w0BAQsFADCBijELMAkGA1UEBhMC\n" +
            "TEsxEzARBgNVBAgMClNvbWUtU3RhdGUxEDAOBgNVBAcMB2NvbG9tYm8xETAPBgNV\n" +
            "BAoMCHRlY2hsZWFkMRswGQYDVQQDDBIqLnRlY2hsZWFkaW50bC5jb20xJDAiBgkq\n" +
            "hkiG9w0BCQEWFWluZm9AdGVjaGxlYWRpbnRsLmNvbTAeFw0xNzA3MDYxOTAyMzha\n" +
            "Fw0xODA3MDYxOTAyMzhaMIGKMQswCQYDVQQGEwJMSzETMBEGA1UECAwKU29tZS1T\n" +
            "dGF0ZTEQMA4GA1UEBwwHY29sb21ibzERMA8GA1UECgwIdGVjaGxlYWQxGzAZBgNV\n" +
            "BAMMEioudGVjaGxlYWRpbnRsLmNvbTEkMCIGCSqGSIb3DQEJARYVaW5mb0B0ZWNo\n" +
            "bGVhZGludGwuY29tMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDAKgcSQDc8\n" +
            "lxAmEqiN2Et0RNPUUeLTZoDZ6m7nfW1dT0QPrSbwkoh1sI+tZCcjxLeHIke6mIzN\n" +
            "rudBO3B+MHeaRelHLBu+qeRkRLalCfI2UA3b5whGLMJwoNu+CPa3LS/chzeZi7xU\n" +
            "IVXDIXgjhZ2fYK1yHOKZZX42vBPoF+W0GwIDAQABMA0GCSqGSIb3DQEBCwUAA4GB\n" +
            "ADIvwcYYWL2U4OGAgthnNyNkMVmwUsFH9U/R+a78TEm8njLYmltfBc7pLY/60i59\n" +
            "LByDgPcESV7RLx/MderNyDdI4n4aTrS8iIgFK1b5SfD/UXtggHiorK6uWUfznyw5\n" +
            "Lkb5Jd0eMepd/krCMiuXDOm4YCOfrIuyJ178g8BhB18V\n" +
            "-----END CERTIFICATE-----";

    /**
     * Returns the certificate text to use for the socket connection. The test runs on the build's
     * version name. The current one, "0.2.1-kh", contains no "beta", so this method returns
     * SERVER_CERT_BETA.
     */
    public static String getCertificate() {
        // Only a version name containing the substring "beta" takes this branch and returns
        // SERVER_CERT_ALPHA. The check is case-sensitive, so "Beta" would still fall through.
        if (BuildConfig.VERSION_NAME.contains("beta")) {
            // Constant names do not match the branch: any version name containing "beta" anywhere
            // receives the text named SERVER_CERT_ALPHA, and every other name receives
            // SERVER_CERT_BETA. Go by this condition, not by the constant names, when deciding
            // which build gets which certificate.
            return SERVER_CERT_ALPHA;
        } else {
            // This is the branch reached with the current version name.
            return SERVER_CERT_BETA;
        }
    }
}
