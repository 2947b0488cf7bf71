package com.live.chat.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bindings.GiftCellBinding
import app.bindings.GiftPanelBinding
import app.listener.PositionClickListener2
import app.records.ApiResponse
import app.records.FastNumItem
import app.records.Invoice
import app.records.ItemStamp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.live.chat.R
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import retrofit2.Call

/**
 * The gift panel, opened from the chat (type 0) and from the call screen (type 1). It lists the
 * gifts with the coin balance; picking a gift fills the quick-count tabs (FastNumsSelectAction),
 * and send pays for page gifts of the picked one for uid (CallActionClickListener), then hands
 * them to listener.
 */
class GridDialogFragment : BottomSheetDialogFragment() {
    lateinit var binding: GiftPanelBinding

    var uid: String = ""
    var type = 0
    var listener: ItemSelectListener? = null

    val items = ArrayList<FastNumItem>()
    var selected: FastNumItem? = null
    var page = 1

    var listCall: Call<ApiResponse<Invoice>>? = null
    var rankCall: Call<ApiResponse<ItemStamp>>? = null

    /**
     * items is the panel's own list; a click reaches onItemClick as (0, position) through
     * PositionClickListener2 kind 3.
     */
    class GridAdapter(
        val inflater: LayoutInflater,
        val items: List<FastNumItem>,
        val onItemClick: (Int, Int) -> Unit
    ) : RecyclerView.Adapter<GridViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder =
            GridViewHolder(GiftCellBinding.inflate(inflater, parent, false))

        override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
            val cell = items[position]
            val gift = cell.item
            if (!TextUtils.isEmpty(gift?.icon)) {
                holder.binding.iv1.setImageURI(gift?.icon)
            } else {
                holder.binding.iv1.setImageURI(null as String?)
            }
            holder.binding.tv1.text = gift?.name ?: ""
            holder.binding.tv2.text = (gift?.price ?: 0).toString()
            // The picked gift is framed; the others have no background.
            if (cell.checked) {
                holder.binding.root.setBackgroundResource(R.drawable.bg_53)
            } else {
                holder.binding.root.setBackgroundColor(0)
            }
            holder.itemView.setOnClickListener(PositionClickListener2(this, position, 3))
        }
    }

    class GridViewHolder(val binding: GiftCellBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GiftPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.list.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.list.adapter = GridAdapter(layoutInflater, items, FastNumsSelectAction(this))
        binding.countView.text = CallOverlayManager.activeCallCount.toString()
        binding.sendButton.setOnClickListener(CallActionClickListener(this, 0))
        binding.rechargeText.setOnClickListener(ClickDispatcher2(this, 0))
        binding.countView.setOnClickListener(CallOptionClickListener(this, 0))
        // The gifts and the balance are asked for on every opening; ListResponseCallback replaces
        // items.
        val call = ApiClient.service.getGiftList()
        listCall = call
        call.enqueue(ListResponseCallback(this))
    }
}
