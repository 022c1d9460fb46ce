package app.ui.drawable;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that keeps its root view; adapters reach the row's views through it. Callers read the
 * root as rootView / view, as a field or a call.
 */
public class CardViewHolder extends RecyclerView.ViewHolder {

    public final View rootView;
    public final View view;

    public CardViewHolder(@NonNull View view) {
        super(view);
        this.rootView = view;
        this.view = view;
    }

    public View rootView() {
        return rootView;
    }

    public View view() {
        return view;
    }

    /** A view of this row by id. */
    public View findView(int id) {
        return rootView.findViewById(id);
    }
}
