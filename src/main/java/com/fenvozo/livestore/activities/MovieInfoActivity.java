package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.MovieInfoResponse;
import com.fenvozo.livestore.models.ResumeModel;
import com.khjqrtzv.glass.R;

import java.util.List;

import app.data.AppConfigStore;
import app.ui.lists.CastAdapter;

public class MovieInfoActivity extends AppCompatActivity {
    public static int ACTIVITY_FLAG;
    public AppConfigStore preferenceHelper;
    public MovieInfoResponse movieInfo;
    public String movieName;
    public String streamId;
    public String categoryName;
    public TextView nameText;
    public TextView infoText;
    public RecyclerView castRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_info);
        preferenceHelper = new AppConfigStore(this);
        movieName = getIntent().getStringExtra("name");
        streamId = getIntent().getStringExtra("stream_id");
        categoryName = getIntent().getStringExtra("category_name");
        nameText = findViewById(R.id.txt_name);
        infoText = findViewById(R.id.txt_info);
        castRecyclerView = findViewById(R.id.recycler_cast);
        castRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        nameText.setText(movieName);
        infoText.setText(categoryName);
        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMovie(0L);
            }
        });
        findViewById(R.id.btn_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMovie(getResumePosition());
            }
        });
    }

    public long getResumePosition() {
        List<ResumeModel> resumeMovies = preferenceHelper.getResumeMovies();
        if (resumeMovies != null) {
            for (ResumeModel resumeModel : resumeMovies) {
                if (resumeModel.getName().equals(movieName)) {
                    return resumeModel.getLast_position();
                }
            }
        }
        return 0L;
    }

    public void playMovie(long position) {
        Intent intent = new Intent(this, MoviePlayerActivity.class);
        intent.putExtra("name", movieName);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    public static void showCast(MovieInfoActivity activity, List list) {
        activity.castRecyclerView.setAdapter(new CastAdapter(activity, list, null));
    }

    public static void showMovieInfo(MovieInfoActivity activity) {
        if (activity.movieInfo != null) {
            activity.infoText.setText(activity.categoryName);
        }
    }

    public void onLoadFailed() {
        infoText.setText(categoryName);
    }
}
