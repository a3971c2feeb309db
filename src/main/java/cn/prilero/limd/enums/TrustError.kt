/*
 * Why a trust ("trust this computer") step failed.
 */
package cn.prilero.limd.enums

enum class TrustError {
    PASSWORD_PROTECTED,
    USER_DENIED_PAIRING
}
