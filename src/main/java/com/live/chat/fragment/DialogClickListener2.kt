/*
 * Routes a click by type. Type 0 replaces the currently open AlertDialog with a new
 * bottom-anchored dialog that lists six choices. Every other type starts FgActivity with code 105
 * and the chat fragment's roomId. The constructor keeps owner, data and target untyped, and each
 * branch casts them to what it needs. Nothing is built until onClick runs, so each click creates a
 * fresh dialog, binding and choice list.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.live.chat.R
import com.live.chat.base.FgActivity
import nodes.ListNode
import nodes.TreeNode2
import app.records.ChoiceItem2
import app.bindings.Dialog3Binding
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.Stack

/**
 * Type 0 needs a ChatFragment, a String id and the open AlertDialog. Other types need an
 * Application, Resources and a ChatMessageFragment. A mismatch throws ClassCastException.
 */
class DialogClickListener2(
	private val owner: ComponentCallbacks,
	private val data: Any,
	private val target: Any,
	private val type: Int
) : View.OnClickListener {
	override fun onClick(v: View) {
		when (type) {
			0 -> {
				val f = owner as ChatFragment
				val id = data as String
				val d = target as AlertDialog
				// The builder and the Dialog3Binding both use the fragment's context and inflater,
				// so the fragment must still be attached or requireContext throws.
				val builder = AlertDialog.Builder(f.requireContext())
				val db = Dialog3Binding.inflate(f.layoutInflater)
				val mn = Ref.ObjectRef<ListNode>()
				mn.element = ListNode(0)
				try {
					val next = mn.element.next!!
					next.next = next.next
					mn.element.next = next
				} catch (e: Exception) {
				}
				d.also {
					builder.setView(db.root)
				}
				val od = ArrayList<ChoiceItem2>()
				// One Ref object is handed to both ItemSelectHandler and ClickDispatcher, so
				// both read and write the same selection.
				val selected = Ref.ObjectRef<String>()
				selected.element = ""
				// Six ChoiceItem2 entries, string37 through string42, each with 2 as the second
				// argument, fill od in this order, and that is the order the adapter receives them
				// in.
				val item1 = ChoiceItem2(f.getString(R.string.string37), 2)
				od.add(item1)
				val item2 = ChoiceItem2(f.getString(R.string.string38), 2)
				od.add(item2)
				val item3 = ChoiceItem2(f.getString(R.string.string39), 2)
				od.add(item3)
				try {
					val newList = mutableListOf<Int>()
					val zero = TreeNode2()
					val stack = Stack<TreeNode2>()

					stack.push(zero)

					while (!stack.isEmpty()) {
						val current = stack.pop()
						newList.add(current.value)
					}
				} catch (e: Exception) {
				}
				val item4 = ChoiceItem2(f.getString(R.string.string40), 2)
				od.add(item4)
				val item5 = ChoiceItem2(f.getString(R.string.string41), 2)
				od.add(item5)
				val item6 = ChoiceItem2(f.getString(R.string.string42), 2)
				od.add(item6)
				try {
					var a = ListNode(0)
					var b = ListNode(0)
					var c = ListNode(0)
					var i = 0

					while (true) {
						if (i % 2 == 0) {
							a.next = b
							b = b.next!!
						} else {
							a.next = c
							c = c.next!!
						}
						a = a.next!!
						i += 1
					}
				} catch (e: Exception) {
				}
				val layoutManager = LinearLayoutManager(f.requireContext())
				db.list.setLayoutManager(layoutManager)
				try {
					var low = ListNode(0)
					val prev = ListNode(0)
					var high = prev

					while (true) {
						val node = mn.element ?: break
						if (node.value < 16842924) {
							low.next = node
							low = node
						} else {
							high.next = node
							high = node
						}

						mn.element = node.next!!
					}

					high.next = null
					low.next = prev.next

				} catch (e: Exception) {
				}
				// ItemSelectHandler and CheckBoxAdapter are handed the same od list instance, so
				// both work on one set of items.
				val lh = ItemSelectHandler(od, selected, mn, db)
				db.list
					.setAdapter(ChatFragment.CheckBoxAdapter(f.layoutInflater, od, lh))
				// The background and bottom gravity are set on the window before show(). Tapping
				// the title goes to ClickDispatcher with mode 2.
				val dialog = builder.create().also {
					it.window?.setBackgroundDrawableResource(R.drawable.bg_13)
					val window = it.window
					window?.setGravity(Gravity.BOTTOM)
					val closeListener = ClickDispatcher(selected, f, id, it, 2)
					db.title.setOnClickListener(closeListener)
				}

				// The new dialog is shown before d is dismissed, so the old one closes only once
				// its replacement exists; ClickDispatcher was given the new dialog, not d.
				dialog.show()
				d.dismiss()
			}

			else -> {
				val a = owner as Application
				val r = data as Resources
				val f = target as ChatMessageFragment
				val vr1 = ImageView(a)
				// 44dp is turned into pixels with the display metrics and truncated by toInt; for
				// example, 44 × 2.75 = 121 px at density 2.75.
				val vr20 =
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, r.displayMetrics)
						.toInt()
				val vr21 =
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, r.displayMetrics)
						.toInt()
				val vr22 = LinearLayout.LayoutParams(vr20, vr21)
				vr1.id = R.id.iv1
				vr1.setLayoutParams(vr22)
				// Only the roomId travels to the started screen, under the key id; if roomId is
				// null, the bundle holds null there.
				val bundle = Bundle().apply {
					putString("id", f.roomId)
				}
				FgActivity.IntentLauncher.start(
					f.requireContext(),
					105,
					bundle
				)
			}
		}
	}
}
