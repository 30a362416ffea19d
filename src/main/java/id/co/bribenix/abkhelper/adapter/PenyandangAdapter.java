/*
 * Lists a user's children in a RecyclerView with name, birth date and picture, narrows them by a
 * search query, and puts a delete button on each row. Two Child references are kept.
 * penyandangList is the full set, and mFiltederpenyandangList is what the rows show. Both start as
 * the same object, and the filter swaps only the second. A row's delete button opens a
 * confirmation dialog. deletePenyandang sends the delete request with the stored token and, on
 * HTTP 200, asks PenyandangActivity to reload its children.
 */
package id.co.bribenix.abkhelper.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.activity.PenyandangActivity;
import id.co.bribenix.abkhelper.model.Child;
import id.co.bribenix.abkhelper.model.Child_;
import id.co.bribenix.abkhelper.service.APIService;
import id.co.bribenix.abkhelper.service.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PenyandangAdapter extends RecyclerView.Adapter<PenyandangAdapter.MyViewHolder> implements Filterable {

    private Context mContext;
    private Child penyandangList;
    private Child mFiltederpenyandangList;
    private PenyandangActivity penyandangActivity;

    /**
     * Shows an indeterminate progress dialog, then enqueues the delete call asynchronously. Both
     * callbacks dismiss the dialog, so it closes whether the request succeeds, fails or returns an
     * error code.
     */
    private void deletePenyandang(String childID){
        final ProgressDialog progressBar = new ProgressDialog(penyandangActivity, R.style.AppTheme_Dark_Dialog);
        progressBar.setIndeterminate(true);
        progressBar.setMessage("Tunggu sebentar ...");
        progressBar.show();
        SharedPreferences sharedToken = mContext.getSharedPreferences("tokenUser",Context.MODE_PRIVATE);
        APIService apiService = RetrofitClient.getClient().create(APIService.class);
        // Reads the saved token from the tokenUser preferences and passes it to deleteChild as
        // "Bearer " followed by the token.
        String token = sharedToken.getString("token","");
        String bearerToken = "Bearer "+token;
        Call<Object> call = apiService.deleteChild(childID,bearerToken);

        // Retrofit delivers these callbacks on Android's main thread, so the dialog and the
        // activity can be touched directly.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                System.out.println("nilai response code: "+response.code());
                // Only a 200 triggers a reload through the activity. Any other code, such as 401
                // or 404, just closes the dialog and leaves the list as it was.
                if(response.code() == 200){
                    System.out.println("nilai penyandang data : "+response.body());
                    penyandangActivity.preparePenyandangData();
                }
                progressBar.dismiss();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                System.out.println("failed response penyandang list : "+call.toString());
                System.out.println("failed call penyandang list");
                String message = t.getMessage();
                System.out.println("info error " + message);
                progressBar.dismiss();


            }
        });
    }

    /**
     * penyandangHolder is reassigned on every bind, so a click reads the child this recycled row
     * currently shows, not the one it was created for.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView title,created,deskripsi,image;
        public Child_ penyandangHolder;
        public ImageView imageBackground;
        public AppCompatImageButton _deleteButton;



        public MyViewHolder(View view){
            super(view);
            title = (TextView) view.findViewById(R.id.nama_penyandang);
            created = (TextView) view.findViewById(R.id.date_penyandang);
            imageBackground = (ImageView) view.findViewById(R.id.imagePenyandang);
            _deleteButton = (AppCompatImageButton) view.findViewById(R.id.editPenyandang);



            // The click listener is attached once per inflated row, not per bind. It relies on
            // onBindViewHolder having set penyandangHolder before any click, and the child's id
            // must be non-null for toString().
            _deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("nila id child  "+penyandangHolder.getId().toString());
                    optionDeletePenyandang(penyandangHolder.getId().toString());
                }
            });
        }
    }

    /**
     * Builds and shows a yes/no dialog over the activity, with the app logo scaled to the default
     * icon size and the given child id kept for the positive action.
     */
    public void optionDeletePenyandang(String childID){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(penyandangActivity)
                .title(R.string.title_activity_login)
                .iconRes(R.drawable.logo)
                .limitIconToDefaultSize()
                .content("Apakah yakin menghapus anak ini ?")
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok);
        MaterialDialog dialog = builder.build();
        dialog.show();

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                deletePenyandang(childID);
            }
        });


    }

    /**
     * Both list fields point at the same Child object at first, so before any query the rows show
     * every child.
     */
    public PenyandangAdapter(Context mContext, Child penyandangList, PenyandangActivity penyandangActivity){
        this.mContext = mContext;
        this.penyandangList = penyandangList;
        this.penyandangActivity = penyandangActivity;
        this.mFiltederpenyandangList = penyandangList;
    }

    @Override
    public PenyandangAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_penyandang, parent, false);

        return new PenyandangAdapter.MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(PenyandangAdapter.MyViewHolder holder, int position){

        // Binds from the filtered list, not the full one, so positions refer to the rows currently
        // visible.
        Child_ penyandang = mFiltederpenyandangList.getChild().get(position);
        holder.title.setText(penyandang.getName());
        holder.created.setText(penyandang.getDateOfBirth());
        // Saves the bound child on the holder so the row's delete button knows which id to use.
        holder.penyandangHolder = penyandang;

        String url =  penyandang.getImageUrl();
        System.out.println("nice ul penyandang"+url);

        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.placeholderp_penyandang)
                .thumbnail(0.5f)
                .crossFade()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageBackground);
    }

    /**
     * Sized from the filtered list to match onBindViewHolder. After a query with no matches this
     * returns 0 and the list goes blank.
     */
    @Override
    public int getItemCount(){
        return mFiltederpenyandangList.getChild().size();
    }

    /**
     * Returns a new Filter on each call. Following Android's Filter contract, performFiltering
     * runs on a worker thread and publishResults on the main thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                Child result;
                // An empty query hands back the full Child object itself, restoring every row.
                if(charString.isEmpty()){
                    result = penyandangList;
                }else{
                    // match the query against name, gender or age, case-insensitively
                    String query = charString.toLowerCase();
                    // Collects the matches into a new Child, in the full list's order. Age is
                    // matched as text, so the query 1 matches ages 1, 10 and 12.
                    Child filtedLists = new Child();
                    List<Child_> tempChild = new ArrayList<>();
                    for(Child_ child : penyandangList.getChild()){
                        // Name, gender and age must be non-null for every child, because each is
                        // lowercased or converted to text before the match.
                        if(child.getName().toLowerCase().contains(query) ||
                                child.getGender().toLowerCase().contains(query) ||
                                child.getAge().toString().toLowerCase().contains(query)
                                ){
                            tempChild.add(child);
                        }
                    }
                    System.out.println("child "+tempChild);
                    filtedLists.setChild(tempChild);
                    System.out.println("filted donasi"+String.valueOf(mFiltederpenyandangList));
                    result = filtedLists;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the result and redraws all rows. penyandangList stays untouched, so the
                // next query again searches every child.
                mFiltederpenyandangList = (Child) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }
}
