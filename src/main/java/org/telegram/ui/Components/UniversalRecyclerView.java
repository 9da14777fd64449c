package org.telegram.ui.Components;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.telegram.messenger.Utilities;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * A page's list: fills itself once when made, and reports a tap, or a long press where longClick
 * is given, with the row's item, view and position. A ListView does not say where in the row the
 * tap fell, so x and y are 0.
 */
public class UniversalRecyclerView extends ListView {

    public final UniversalAdapter adapter;

    public UniversalRecyclerView(BaseFragment fragment, Utilities.Callback2<ArrayList<UItem>, UniversalAdapter> fillItems, Utilities.Callback5<UItem, View, Integer, Float, Float> onClick, Utilities.Callback5Return<UItem, View, Integer, Float, Float, Boolean> onLongClick) {
        super(fragment.getContext());
        setBackgroundColor(0xffffffff);
        adapter = new UniversalAdapter(getContext(), fillItems);
        setAdapter(adapter);
        adapter.update(false);
        setOnItemClickListener((parent, view, position, id) -> onClick.run(adapter.getItem(position), view, position, 0f, 0f));
        if (onLongClick != null) {
            setOnItemLongClickListener((parent, view, position, id) -> onLongClick.run(adapter.getItem(position), view, position, 0f, 0f));
        }
    }
}
