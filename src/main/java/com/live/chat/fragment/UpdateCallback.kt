/*
 * Retrofit callback that checks a quick-amount choice in GridDialogFragment. A code 0 result shows
 * the returned count, stores it in CallOverlayManager.activeCallCount and reports item and
 * position to the dialog's listener. Any other code opens a FragmentSheetDialog whose dismissal
 * shows the stored count again, so activeCallCount is the shared value both branches rely on.
 */
package com.live.chat.fragment

import android.os.Bundle
import app.records.ItemStamp
import com.live.chat.base.CallOverlayManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import app.records.FastNumItem

/**
 * 数量校验回调
 *
 * - code=0：更新数量显示，并通知监听者选中的数字项
 * - 其他 code：弹出 FragmentSheetDialog，关闭后重新显示已保存的数量
 *
 * @property owner GridDialogFragment 实例
 * @property item 选中的数字选项
 * @property position 选中项的位置
 */
class UpdateCallback(
    private val owner: GridDialogFragment,
    private val item: FastNumItem,
    private val position: Int
) : Callback<ApiResponse<ItemStamp>> {

    override fun onResponse(call: Call<ApiResponse<ItemStamp>>, response: Response<ApiResponse<ItemStamp>>) {
        @Suppress("UNCHECKED_CAST")
        val body = response.body()
        // A null body, as Retrofit gives for a non-2xx response, does nothing.
        if (body != null) {
            if (body.code == 0) {
                owner.binding.countView.text = body.data.count.toString()
                CallOverlayManager.activeCallCount = body.data.count
                owner.listener?.onItemSelected(item, position)
            } else {
                val args = Bundle()
                val dialog = FragmentSheetDialog()
                dialog.arguments = args
                dialog.dismissListener = object : DismissListener2 {
                    override fun onDismiss() {
                        owner.binding.countView.text = CallOverlayManager.activeCallCount.toString()
                    }
                }
                // When the dialog fragment has no FragmentManager, the sheet is not shown and the
                // count stays as it is.
                val manager = owner.fragmentManager
                if (manager != null) {
                    dialog.show(manager, "omowccviern")
                }
            }
        }
    }

    /**
     * A network failure changes nothing: the count display stays as it is and the listener is not
     * called.
     */
    override fun onFailure(call: Call<ApiResponse<ItemStamp>>, t: Throwable) {}
}
