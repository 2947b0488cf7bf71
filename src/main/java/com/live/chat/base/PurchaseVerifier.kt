/*
 * Combines a Retrofit callback with RSA signature checks. onResponse reads a batch reply with code
 * 0 and caches the first decoded sdkKey it meets in cachedOrderId. It then wraps each type-1 item
 * in a ListBean and hands one random pick to showCallFromBean. verifyPurchase rejects empty
 * inputs, loads the embedded public key through loadPublicKey and passes it to verifySignature,
 * which checks a Base64 signature with SHA1withRSA. Failures are logged under one tag and reported
 * as false, except a missing algorithm, which is rethrown as RuntimeException.
 */
package com.live.chat.base

import com.live.chat.base.CallOverlayManager as FloatWindowController
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.records.Batch
import app.records.ApiResponse
import app.records.ListBean
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 购买验证回调
 */
class PurchaseVerifier : Callback<ApiResponse<Batch>> {
    override fun onResponse(callback: Call<ApiResponse<Batch>>, response: Response<ApiResponse<Batch>>) {
        // A null body, which Retrofit gives for non-2xx replies, or any code other than 0, ends
        // the call with no effect.
        val bean = response.body() as ApiResponse<Batch>?
        if (bean != null && bean.code == 0) {
            // 成功
            val mList = bean.data.items
            val list = ArrayList<ListBean>()
            // A null items list leaves the result list empty, so nothing is shown.
            mList?.forEach {
                // Only the first item with a non-empty sdkKey fills cachedOrderId, and later keys
                // are ignored while it is set. The bytes become a string as UTF-8, and malformed
                // Base64 throws IllegalArgumentException out of onResponse.
                if (!TextUtils.isEmpty(it.sdkKey) &&
                    TextUtils.isEmpty(FloatWindowController.cachedOrderId)) {
                    val decode = Base64.decode(it.sdkKey, Base64.NO_WRAP)
                    FloatWindowController.cachedOrderId = String(decode)
                }

                // 只保留 type 为 1 的条目
                if (it.type == 1) {
                    // This local bean shadows the response bean; each type-1 item gets its own
                    // ListBean.
                    val bean = ListBean()
                    bean.order = it
                    list.add(bean)
                }
            }

            // The guard matters because random() on an empty range throws. (0..<list.size) yields
            // an index from 0 to size−1, so with three entries 0, 1 or 2 is picked with equal
            // chance.
            if (list.isNotEmpty()) {
                // 随机挑选1个展示
                FloatWindowController.showCallFromBean(
                    list[(0..<list.size).random()]
                )
            }
        }
    }

    override fun onFailure(call: Call<ApiResponse<Batch>>, t: Throwable) {
    }

    companion object {
        /**
         * 得到RSA公钥
         */
        @JvmStatic
        @Throws(IOException::class)
        fun loadPublicKey(): PublicKey {
            try {
                // The bytes are read as an X.509 public key spec. A spec that cannot be parsed is
                // logged and rethrown as IOException, while a missing RSA provider becomes an
                // unchecked RuntimeException.
                val best = Base64.decode(
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvysIogKeUYwC55aCO5DP5IdDodgkqQSdD" +
                        "Swop2nbcUx6ZYL6WE+rKqZGU68AV4PsAIfKqFKwHImZx+opLCQVfx7M06QHzQKNB3DxRSNK0RBlDbh1bv" +
                        "WYxykG8rSTYxFZ8fMqKkh8m/votiU3fLcDVIMIF91mxKvBFRA+nDv3u3sHL4M6/idL8ai9AE45Fg9DXEw" +
                        "Ga3lVavlZhFthtwCanxNrCj6PndEDjQ0WR/OUlVOOeI6/xAInok6hy8dRAgbADamEk0KiV+a1Gk5p6lBf" +
                        "43sh5zqK4c4Ag78t2nzSKkFCArGRvAn54+r0T4LvwB/ssxhMJklWOM8VOk43BzDDEQIDAQAB",
                    Base64.DEFAULT)
                return KeyFactory.getInstance("RSA")
                    .generatePublic(X509EncodedKeySpec(best))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            } catch (e: InvalidKeySpecException) {
                val msg = "Invalid key specification: $e"
                Log.w("IABUtil/Security", msg)
                throw IOException(msg)
            }
        }

        /**
         * 数字签名校验
         */
        @JvmStatic
        fun verifySignature(
            publicKey: PublicKey,
            signedData: String,
            signature: String
        ): Boolean {
            val sigBytes: ByteArray
            try {
                // Malformed Base64 in the signature yields false instead of an exception.
                sigBytes = Base64.decode(signature, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                Log.w("IABUtil/Security", "Base64 decoding failed.")
                return false
            }

            try {
                val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
                signatureAlgorithm.initVerify(publicKey)
                // signedData is hashed as its UTF-8 bytes, so the signer must have signed exactly
                // those bytes.
                signatureAlgorithm.update(signedData.toByteArray())
                if (!signatureAlgorithm.verify(sigBytes)) {
                    Log.w("IABUtil/Security", "Signature verification failed...")
                    return false
                }
                return true
            } catch (e: NoSuchAlgorithmException) {
                // Only NoSuchAlgorithmException escapes; a bad key or a signature error is logged
                // and falls through to false.
                throw RuntimeException(e)
            } catch (e: InvalidKeyException) {
                Log.e("IABUtil/Security", "Invalid key specification.")
            } catch (e: SignatureException) {
                Log.e("IABUtil/Security", "Signature exception.")
            }
            return false
        }

        /**
         * 购买校验
         */
        @JvmStatic
        fun verifyPurchase(signedData: String, signature: String): Boolean {
            // base is used only in the emptiness check; the key actually used comes from
            // loadPublicKey.
            val base =
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvysIogKeUYwC55aCO5DP5IdDodgkqQSdDSwop2nbcUx" +
                "6ZYL6WE+rKqZGU68AV4PsAIfKqFKwHImZx+opLCQVfx7M06QHzQKNB3DxRSNK0RBlDbh1bvWYxykG8rSTYxFZ8fMq" +
                "Kkh8m/votiU3fLcDVIMIF91mxKvBFRA+nDv3u3sHL4M6/idL8ai9AE45Fg9DXEwGa3lVavlZhFthtwCanxNrCj6Pn" +
                "dEDjQ0WR/OUlVOOeI6/xAInok6hy8dRAgbADamEk0KiV+a1Gk5p6lBf43sh5zqK4c4Ag78t2nzSKkFCArGRvAn54+r" +
                "0T4LvwB/ssxhMJklWOM8VOk43BzDDEQIDAQAB"
            // TextUtils.isEmpty treats null and "" alike, and any one empty input returns false
            // before any key work.
            if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base) ||
                TextUtils.isEmpty(signature)) {
                Log.w("IABUtil/Security",
                    "Purchase verification failed: missing data.")
                return false
            }

            val key: PublicKey
            try {
                // An IOException from loadPublicKey is logged with its message and turned into
                // false.
                key = loadPublicKey()
            } catch (e: IOException) {
                Log.e("IABUtil/Security",
                    "Error generating PublicKey from encoded key: ${e.message}")
                return false
            }

            return verifySignature(key, signedData, signature)
        }
    }
}
