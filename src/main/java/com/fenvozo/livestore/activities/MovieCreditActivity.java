/*
 * Shows an actor's movie credits: the title comes from the "name" extra, and the TMDB credits for
 * "person_id" are requested asynchronously and answered through MovieCreditCallback. The adapter
 * is built over creditList with MovieCreditListener for clicks, and showCredit puts the chosen
 * credit's title next to the actor's name.
 */
package com.fenvozo.livestore.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.MovieCreditModel;
import com.khjqrtzv.glass.R;

import java.util.ArrayList;
import java.util.List;

import app.listeners.MovieCreditCallback;
import app.network.TmdbApi;
import app.ui.lists.MovieCreditAdapter;
import listeners.MovieCreditListener;

// An actor's movies from TMDB that the playlist holds (extras name, person_id).
public class MovieCreditActivity extends AppCompatActivity {
    public List<MovieCreditModel> creditList = new ArrayList<>();
    public MovieCreditAdapter creditAdapter;
    public RecyclerView creditRecyclerView;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_credit);
        titleText = findViewById(R.id.txt_name);
        titleText.setText(getIntent().getStringExtra("name"));
        creditRecyclerView = findViewById(R.id.recycler_credit);
        creditRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        creditAdapter = new MovieCreditAdapter(this, creditList, new MovieCreditListener(this));
        creditRecyclerView.setAdapter(creditAdapter);
        // Runs asynchronously; the list fills only once MovieCreditCallback has the answer.
        TmdbApi.create().getMovieCredits(getIntent().getStringExtra("person_id"), TmdbApi.API_KEY).enqueue(new MovieCreditCallback(this));
    }

    public void showCredit(MovieCreditModel credit) {
        showCreditDetails(credit);
    }

    public void showCreditDetails(MovieCreditModel credit) {
        // A null credit leaves the title unchanged; otherwise it reads like "Name: Title".
        if (credit != null) {
            titleText.setText(getIntent().getStringExtra("name") + ": " + credit.getTitle());
        }
    }
}
