package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.VerticalGridView;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.WordModels;
import com.khjqrtzv.glass.R;

import java.util.ArrayList;
import java.util.List;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.db.RealmController;
import app.ui.lists.MovieAdapter2;
import io.realm.RealmResults;

public class MovieActivity extends AppCompatActivity {
    public AppConfigStore config;
    public WordModels wordModel;
    public int categoryPos;
    public EditText searchEdit;
    public List<CategoryModel> categoryList = new ArrayList<>();
    public int sortMode;
    public TextView categoryNameText;
    public VerticalGridView movieGridView;
    public AppConfigStore preferenceHelper;
    public RealmResults<MovieModel> movieList;
    public MovieAdapter2 movieAdapter;

    public static final class MovieAdapterListener implements MovieAdapter2.MovieListener {
        public final MovieActivity activity;

        public MovieAdapterListener(MovieActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemSelected(int position) {
        }

        @Override
        public final void onItemClick(MovieModel item, int position) {
            activity.openMovie(item);
        }

        @Override
        public final void onItemLongClick(MovieModel item, int position) {
        }

        @Override
        public final void onItemDetails(MovieModel item, int position) {
            activity.openMovie(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        preferenceHelper = new AppConfigStore(this);
        config = preferenceHelper;
        wordModel = ModelsProvider.getWordModels(this);
        categoryList = preferenceHelper.getVodCategories();
        categoryPos = getIntent().getIntExtra("category_pos", 0);
        movieGridView = findViewById(R.id.movie_grid);
        searchEdit = findViewById(R.id.edit_search);
        categoryNameText = findViewById(R.id.txt_category_name);
        if (categoryList != null && categoryPos < categoryList.size()) {
            movieList = RealmController.getInstance().getMoviesByCategory(categoryList.get(categoryPos), "", preferenceHelper.isM3u(), sortMode);
            categoryNameText.setText(categoryList.get(categoryPos).getName() + "(" + movieList.size() + ")");
        }
        movieAdapter = new MovieAdapter2(this, movieList, true);
        movieAdapter.listener = new MovieActivity$a(this);
        movieGridView.setAdapter(movieAdapter);
    }

    public String getCategoryName(String categoryId) {
        if (categoryList != null) {
            for (CategoryModel category : categoryList) {
                if (category.getId().equals(categoryId)) {
                    return category.getName();
                }
            }
        }
        return "";
    }

    public void openMovie(MovieModel movie) {
        Intent intent = new Intent(this, MovieInfoActivity.class);
        intent.putExtra("name", movie.getName());
        intent.putExtra("stream_id", movie.getStream_id());
        intent.putExtra("category_name", preferenceHelper.isM3u() ? movie.getCategory_name() : getCategoryName(movie.getCategory_id()));
        startActivity(intent);
    }
}
