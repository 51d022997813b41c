/*
 * Grid adapter where the user picks up to maxCount images, from 1 to 9, and an entity whose path
 * is "-1" acts as the add-photo tile. The order of selectedList decides each numbered badge: the
 * nth selected image shows the nth resource in resourceIds. After each toggle, refreshSelection
 * rebinds every still-selected row so the badges renumber, and the listener hears about add taps,
 * selection changes and hitting the limit.
 */
package com.sylanex.app.merchant.components.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.ImageSelectorEntity;
import com.sylanex.app.merchant.utils.AppDrawableHelper;
import com.sylanex.app.merchant.utils.DrawableHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectorAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ImageSelectorEntity> entities;
    private ImageSelectListener listener;
    private LayoutInflater inflater;
    private DrawableHelper imageLoader;
    /**
     * Values outside 1 to 9 fall back to 9; for example 0 or 12 become 9. This keeps badge indexes
     * within the nine resources listed below.
     */
    private int maxCount = 9;

    /**
     * getSelectedList returns this same list, so callers see later changes to it, and their own
     * changes feed back into the badges.
     */
    List<ImageSelectorEntity> selectedList = new ArrayList<>();
    private int itemHeight;
    List<Integer> resourceIds;


    public ImageSelectorAdapter(Context context, List<ImageSelectorEntity> data, int itemHeight, int maxCount) {
        this.context = context;
        // The inflater is set only for a BaseActivity context; with any other context it stays
        // null, and inflateViewHolder fails on its first row.
        if (this.context instanceof BaseActivity) {
            inflater = ((BaseActivity) this.context).getLayoutInflater();
        }

        this.entities = data;
        this.imageLoader = AppDrawableHelper.getInstance(this.context);
        this.itemHeight = itemHeight;
        this.maxCount = maxCount;
        if(this.maxCount>9 ||this.maxCount<1){
            this.maxCount=9;
        }

        // Badge images for selection order: index 0 marks the first pick and index 8 the ninth.
        resourceIds = new ArrayList<>();
        resourceIds.add(R.mipmap.btn_pic_selected1);
        resourceIds.add(R.mipmap.btn_pic_selected2);
        resourceIds.add(R.mipmap.btn_pic_selected3);
        resourceIds.add(R.mipmap.btn_pic_selected4);
        resourceIds.add(R.mipmap.btn_pic_selected5);
        resourceIds.add(R.mipmap.btn_pic_selected6);
        resourceIds.add(R.mipmap.btn_pic_selected7);
        resourceIds.add(R.mipmap.btn_pic_selected8);
        resourceIds.add(R.mipmap.btn_pic_selected9);
    }

    private boolean isSelected(ImageSelectorEntity entity) {
        if (selectedList != null) {
            return selectedList.contains(entity);
        }
        return false;
    }

    private int indexOfSelected(ImageSelectorEntity entity) {
        if (selectedList != null) {
            return selectedList.indexOf(entity);
        }
        return -1;
    }

    private void addSelected(ImageSelectorEntity entity) {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }

        selectedList.add(entity);
    }

    private void removeSelected(ImageSelectorEntity entity) {
        // contains, indexOf and remove all go through ImageSelectorEntity.equals, so equal
        // entities count as the same selection.
        if (selectedList.contains(entity)) {
            selectedList.remove(entity);
        }
    }

    private int getSelectedCount() {
        if (selectedList == null) {
            return 0;
        }

        return selectedList.size();
    }

    private void refreshSelection() {
        // Notifies only the positions of entities still selected, using payload ""; a row that was
        // just deselected is not in the list, so the click handler notifies it separately.
        if (selectedList != null && entities != null) {
            for (ImageSelectorEntity s : selectedList) {
                int index = entities.indexOf(s);
                if (index > -1) {
                    this.notifyItemChanged(index, "");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (this.entities == null) {
            return 0;
        }

        return this.entities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(((ViewHolder) holder), position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        final ImageSelectorEntity entity = entities.get(position);
        if (entity != null) {
            // path must be non-null. The add tile gets 50 px of padding around its camera icon and
            // no checkbox, which also makes it impossible to select.
            if (entity.path.equals("-1")) {
                this.imageLoader.loadResource(holder.imageView, R.mipmap.btn_pic_takephoto, R.mipmap.backgroundholder);
                holder.imageView.setPadding(50, 50, 50, 50);
                holder.checkedView.setVisibility(View.GONE);
            } else {
                holder.imageView.setPadding(0, 0, 0, 0);
                this.imageLoader.loadImageWithOptions(holder.imageView, entity.path, R.mipmap.backgroundholder);

                holder.checkedView.setVisibility(View.VISIBLE);
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the image itself do something only on the add tile; photos are
                    // toggled only through their checkbox.
                    if (entity.path.equals("-1")) {
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    }
                }
            });

            holder.checkedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelected(entity)) {
                        // Example: with [A, B, C] selected, removing A rebinds B and C as badges 1
                        // and 2, and A's own row is refreshed to show unselected.
                        removeSelected(entity);
                        refreshSelection();
                        notifyItemChanged(position, "");
                        if (listener != null) {
                            listener.onSelectionChanged(selectedList);
                        }
                    } else {
                        // With maxCount 3 and three photos already picked, a fourth tap only calls
                        // onMaxReached and adds nothing.
                        if (getSelectedCount() < maxCount) {
                            addSelected(entity);
                            refreshSelection();
                            if (listener != null) {
                                listener.onSelectionChanged(selectedList);
                            }
                        } else {
                            if (listener != null) {
                                listener.onMaxReached();
                            }
                        }
                    }
                }
            });

            if (isSelected(entity)) {
                // The badge index equals the entity's place in selection order, and the maxCount
                // clamp keeps it below 9.
                int selectedIndex = indexOfSelected(entity);
                holder.checkedView.setImageResource(resourceIds.get(selectedIndex));
            } else {
                holder.checkedView.setImageResource(R.mipmap.btn_pic_unselected);
            }
        }
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_imageselector, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Fixes the image height before layout so every cell in the grid is itemHeight tall.
        holder.imageView.getLayoutParams().height = itemHeight;
        return holder;
    }

    public List<ImageSelectorEntity> getSelectedList() {
        return selectedList;
    }

    /**
     * onSelectionChanged receives the live selectedList itself, not a snapshot of it.
     */
    public interface ImageSelectListener {
        public void onAddClick();

        public void onSelectionChanged(List<ImageSelectorEntity> selected);

        public void onMaxReached();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView checkedView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = ((ImageView) itemView.findViewById(R.id.imageview_image));
            checkedView = ((ImageView) itemView.findViewById(R.id.imageview_checked));
        }
    }
}
