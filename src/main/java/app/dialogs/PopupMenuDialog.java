/*
 * Bottom-sheet menu that lists strings in a RecyclerView and reports which item was tapped.
 * PopupMenuBuilder copies the key, title, items, listener and extras straight into fields of a new
 * fragment. onCreateView inflates the layout, and onViewCreated wires up the adapter, item taps,
 * divider, optional title and cancel text. A tap calls the listener with the key, position and
 * extras, then dismisses the sheet. These values live only in fields, not in fragment arguments,
 * so a fragment the system recreates shows an empty list with no listener.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quadanex.morelikesphoto.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import recycler.touch.RecyclerItemClickListener;
import app.divider.HorizontalDivider;

public class PopupMenuDialog extends BottomSheetDialogFragment {

	private static final String TAG = PopupMenuDialog.class.getSimpleName();

	public static class PopupMenuBuilder {
		private String key;
		private String title;
		private List<String> items;
		private OnItemClickListener listener;
		private Map<String, Object> extras;

		public PopupMenuDialog build() {
			final PopupMenuDialog dialog = new PopupMenuDialog();
			dialog.key = key;
			dialog.title = title;
			dialog.items = items;
			dialog.listener = listener;
			dialog.extras = extras;
			return dialog;
		}

		public PopupMenuBuilder setExtras(final Map<String, Object> extras) {
			this.extras = extras;
			return this;
		}

		public PopupMenuBuilder setKey(final String key) {
			this.key = key;
			return this;
		}

		public PopupMenuBuilder setListener(final OnItemClickListener listener) {
			this.listener = listener;
			return this;
		}

		public PopupMenuBuilder setItems(final List<String> items) {
			this.items = items;
			return this;
		}

		/**
		 * Arrays.asList returns a fixed-size list backed by the array, so the caller's array and
		 * the menu share the same elements.
		 */
		public PopupMenuBuilder setItems(final String... items) {
			this.items = Arrays.asList(items);
			return this;
		}

		public PopupMenuBuilder setTitle(final String title) {
			this.title = title;
			return this;
		}
	}

	public static interface OnItemClickListener {
		/**
		 * key and extras are the builder's values passed back unchanged, which lets one listener
		 * tell menus apart; index is the adapter position, 0 for the first item.
		 */
		void onItemClick(final String key, final int index, Map<String, Object> extras);
	}

	private List<String> items;
	private String key;
	private Map<String, Object> extras;
	private OnItemClickListener listener;
	private String title;

	public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

		public List<String> items;
		public LayoutInflater inflater;

		public MenuAdapter(final List<String> items) {
			this.items = items;
			this.inflater = LayoutInflater.from(getContext());
		}

		@Override
		public void onBindViewHolder(final MenuViewHolder holder, final int position) {
			holder.bind(this.items, position);
		}

		@Override
		public MenuViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			return new MenuViewHolder(inflater, parent, viewType);
		}

		@Override
		public int getItemCount() {
			// A null list, as after recreation or when no items were set, gives an empty menu
			// instead of a crash.
			return this.items == null ? 0 : items.size();
		}
	}

	public class MenuViewHolder extends RecyclerView.ViewHolder {

		public TextView label;

		public MenuViewHolder(final LayoutInflater inflater, final ViewGroup parent, final int viewType) {
			this(inflater.inflate(R.layout.item_popup_menu, parent, false));
		}

		public MenuViewHolder(final View itemView) {
			super(itemView);
			// The cast requires the root of item_popup_menu to be a TextView; any other root type
			// throws ClassCastException here.
			label = (TextView) itemView;
		}

		public void bind(final List<String> items, final int position) {
			label.setText(items.get(position));
		}
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The translucent-status flag is added only on Lollipop and later; older versions keep the
		// default bottom-sheet window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final Window window = dialog.getWindow();
			if (window != null)
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bottom_popup_menu, container, false);
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final TextView titleText = view.findViewById(R.id.text_title);
		final TextView cancelText = view.findViewById(R.id.text_cancel);
		final RecyclerView list = view.findViewById(R.id.list_menus);
		list.setLayoutManager(new LinearLayoutManager(getContext()));

		final MenuAdapter adapter = new MenuAdapter(this.items);
		list.setAdapter(adapter);

		list.addOnItemTouchListener(new RecyclerItemClickListener(list) {

			@Override
			public void onItemClick(final RecyclerView parent, final View view, final int position) {
				// When items is null the callback is skipped, but the sheet is still dismissed
				// below.
				if (listener != null && items != null) {
					listener.onItemClick(key, position, extras);
				}
				PopupMenuDialog.this.dismiss();
			}
		});

		// Adds a light gray divider of size 1 between rows.
		list.addItemDecoration(new HorizontalDivider.Builder(getContext())
				.setColor(Color.parseColor("#dedfe0"))
				.setSize(1)
				.build());

		// The title view is shown only when a non-empty title was set; otherwise its visibility
		// stays as the layout defines it.
		if (!TextUtils.isEmpty(this.title)) {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(this.title);
		}

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel closes the sheet without calling the listener.
				dismiss();
			}
		});
	}
}
