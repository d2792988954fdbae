/*
 * Shows a user's posts as square image tiles, loading each post's HD thumbnail URL with Glide and
 * showing a placeholder until it arrives. Posts come from the constructor and can be appended with
 * addPosts or replaced with setPosts, and each call redraws the whole list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.UserPostBean;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class UserPostAdapter extends RecyclerView.Adapter<UserPostAdapter.PostViewHolder> {
    private Context context;
    private List<UserPostBean> posts = new ArrayList<>();
    private static boolean initialized = true;
    private int spanCount;

    public UserPostAdapter(List<UserPostBean> posts, Context c) {
        this.posts = posts;
        this.context = c;
    }

    /**
     * Appends into the list given to the constructor or setPosts, so that list must be mutable.
     */
    public void addPosts(List<UserPostBean> newPosts) {
        posts.addAll(newPosts);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
        // Copies the image's layout height into its width so each tile is square. A height of 120
        // px makes the width 120 px. If the height is MATCH_PARENT or WRAP_CONTENT, the width
        // receives that same flag instead of a pixel size.
        ViewGroup.LayoutParams layoutParams = PostViewHolder.getPostImage(holder).getLayoutParams();
        layoutParams.width = layoutParams.height;
        PostViewHolder.getPostImage(holder).setLayoutParams(layoutParams);
        // The placeholder covers the tile while loading, so a recycled holder doesn't briefly show
        // the previous post's image.
        Glide.with(context).load(posts.get(position).image_thumbnail_url_hd).apply(new RequestOptions().placeholder(R.mipmap.tto_i_7)).into(PostViewHolder.getPostImage(holder));
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_posts, parent, false));
    }

    public void setPosts(List<UserPostBean> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    public List<UserPostBean> getData() {
        return posts;
    }

    @Override
    public int getItemCount() {
        // A null list from setPosts counts as zero rows.
        return posts == null ? 0 : posts.size();
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {
        private final ImageView postImage;

        public PostViewHolder(@NonNull View view) {
            super(view);
            postImage = view.findViewById(R.id.ivPost);
        }

        public static ImageView getPostImage(PostViewHolder holder) {
            return holder.postImage;
        }
    }
}
