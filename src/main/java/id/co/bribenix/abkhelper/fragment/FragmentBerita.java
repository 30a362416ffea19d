/*
 * Shows a list of news items fetched from the backend and opens a detail screen when an item is
 * tapped. onCreateView wires pull-to-refresh and the item touch listener, then starts the first
 * load. prepareBerita sends the request with the stored bearer token. On HTTP 200 it stores the
 * body in the news field and builds a fresh adapter around it. The click handler reads the same
 * news field, so a tap is resolved against the list from the latest successful response.
 */
package id.co.bribenix.abkhelper.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.activity.BeritaActivityDetail;
import id.co.bribenix.abkhelper.adapter.BeritaAdapter;
import id.co.bribenix.abkhelper.model.Berita;
import id.co.bribenix.abkhelper.model.News;
import id.co.bribenix.abkhelper.model.News_;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;
import id.co.bribenix.abkhelper.utility.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentBerita extends Fragment {

    private RecyclerView recyclerView;
    private BeritaAdapter mAdapter;
    private List<Berita> beritaList = new ArrayList<>();
    /**
     * Drawable ids for the three built-in entries; prepareBeritaData picks them by index 0, 1 and
     * 2, so the array needs at least three elements.
     */
    private int[] tabIcons = {
            R.drawable.headthree,
            R.drawable.headtwo,
            R.drawable.headone
    };

    /**
     * Latest successful response body; null until the first 200 arrives and replaced whole on each
     * later one, and both the adapter and the click handler index into its getNews() list.
     */
    private News news;
    private SwipeRefreshLayout _swipeRefreshLayout;

    public static FragmentBerita newInstance() {
        FragmentBerita fragment = new FragmentBerita();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_berita, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_berita);
        _swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // A refresh only queues a new request; setRefreshing(false) runs right after enqueueing,
        // so the spinner closes before the response comes back, and the list changes only if that
        // response is a 200.
        _swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        prepareBerita();
                        _swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // Loads the list once per view creation, separate from any later pull-to-refresh.
        prepareBerita();

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The row position is used directly as an index into news.getNews(), which lines
                // up with the rows because the adapter was built from that same object.
                News_ berita = news.getNews().get(position);
                Intent intent = new Intent(getActivity(), BeritaActivityDetail.class);
                intent.putExtra("title", berita.getTitle());
                intent.putExtra("deskripsi", berita.getText());
                // The image extra is the fixed server path prefix with the item's image name
                // appended, e.g. an image value of a.jpg becomes that prefix followed by a.jpg.
                intent.putExtra("imageBackground", "http://api.appbackend.example/image/news/"+berita.getImage());
                intent.putExtra("createdAt", berita.getCreatedAt());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return rootView;
    }

    /**
     * Appends three hard-coded entries to beritaList, each with the same date text and one of the
     * tabIcons drawables, then notifies mAdapter; every call adds another three, so two calls
     * leave six entries.
     */
    private void prepareBeritaData() {
        Berita berita = new Berita("Kemandirian Anak Berkebutuhan Khusus", "Ketika seorang anak dinyatakan sebagai anak berkebutuhan khusus (ABK), kehidupan orangtua menjadi berbeda. Berbeda dalam menjalani hari-hari bersama ananda tercinta  Ada banyak perasaan yang berkecamuk dan mengiring tiap langkah. Rasa ketakutan, kesedihan, harapan, semangat dan kadang keputus asaan.", "25th March 2017, 08:00", tabIcons[0]);
        beritaList.add(berita);

        berita = new Berita("Terapi autisme dengan musik", "Usia antara 2 – 5 tahun adalah usia yang sangat ideal untuk memulai menangani autisme. Salah satu bentuk penanganan terhadap autis adalah terapi musik yang kini banyak dipakai untuk anak – anak autis dan mereka yang memiliki kesulitan belajar. Spesialis musik terapi, Robbin Nordoff dalam majalah Holmes mengklaim bahwa anak autis, energinya akan meningkat ketika diperdengarkan musik tertentu.", "25th March 2017, 08:00", tabIcons[1]);
        beritaList.add(berita);

        berita = new Berita("Jenis Terapi Untuk ABK Anak Berkebutuhan", "Berikut ini ada 11 jenis terapi anak berkebutuhan khusus yang diakui oleh para ahli yang dapat digunakan oleh kita para pengasuh para pendidik anak berkebutuhan khusus sebagai modal ihtiar untuk menuju kesembuhan ABK", "25th March 2017, 08:00", tabIcons[2]);
        beritaList.add(berita);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Queues one asynchronous news request. The token comes from the private tokenUser preferences
     * under key token and defaults to an empty string, in which case the header is just the Bearer
     * prefix and a space.
     */
    private void prepareBerita(){
        System.out.println("kepanggil gak ini berita");
        SharedPreferences sharedToken = getContext().getSharedPreferences("tokenUser", Context.MODE_PRIVATE);

        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        String token = sharedToken.getString("token","");
        String bearerToken = "Bearer "+token;
        Call<News> call = apiService.getNews(bearerToken);

        call.enqueue(new Callback<News>() {
            @Override
            public void onResponse(Call<News> call, Response<News> response) {
                System.out.println("response code berita "+response.code());
                // Only status 200 updates the screen; any other code is logged and the previous
                // list, if any, stays shown.
                if (response.code() == 200){
                    System.out.println("nilai data berita : "+response.body().getNews());
                    news = response.body();
                    // Every successful load sets a new adapter, layout manager and item animator,
                    // replacing the old ones rather than updating them.
                    mAdapter = new BeritaAdapter(getContext(), news);
                    recyclerView.setHasFixedSize(true);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    System.out.println("jumlah berita  list : "+news.getNews().size());
                }

            }

            @Override
            public void onFailure(Call<News> call, Throwable t) {
                System.out.println("failed response : "+call.toString());
                System.out.println("failed call donation");
                String info_err = t.getMessage();
                System.out.println("info error "+info_err);

            }
        });
    }

}
