package app.demo.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.demo.common.model.ItemModel;

import java.util.List;

/**
 * A RecyclerView adapter with one layout per item type: type n inflates the n-th layout given to
 * the constructor. An ItemModel item gives its own type; any other item is type 0.
 */
public abstract class MultiTypeAdapter<T> extends RecyclerView.Adapter<MultiTypeAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<T> data;
    private final OnItemClickListener<T> listener;
    private final int[] layoutIds;

    public MultiTypeAdapter(Context context, List<T> data, OnItemClickListener<T> listener, int... layoutIds) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.listener = listener;
        this.layoutIds = layoutIds;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getItemViewType(int position) {
        T item = data.get(position);
        return item instanceof ItemModel ? ((ItemModel) item).getType() : 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(layoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        convert(holder, data.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (listener != null) {
                    listener.onItemClick(v, data.get(pos), pos, holder.getItemViewType());
                }
            }
        });
    }

    /** Item clicks: the row view, its item, its position and its view type. */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position, int viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public TextView getTextView(int id) {
            return (TextView) getView(id);
        }
    }
}
