/*
 * Shows a match prediction, a league name and a kick-off time, with a button that opens an
 * affiliate link in an external app. The prediction, link and time come from the MyApplication
 * singleton, and the league comes from the host IngradientsImageActivity. onCreateView must run
 * getData before initialise, because initialise reads the fields getData fills.
 */
package dorlevia.puntify.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import dorlevia.puntify.MyApplication;
import dorlevia.puntify.R;
import dorlevia.puntify.activities.IngradientsImageActivity;

public class PredictionFragment extends Fragment {
    TextView txt_time,preparation, txt_prediction;
    private Button txt_link;
    private String prediction, time,league_name, affiliateLink;
    private Context context;
    private View view;
    private static final String TAG = "PredictionFragment";
    MyApplication mApp;
    public PredictionFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_prediction, container, false);
        mApp = MyApplication.getInstance();
        context = view.getContext();
        getData();
        initialise();
        setTime();
        return view;
    }

    private void getData() {
        prediction = mApp.getPrediction();
        affiliateLink = mApp.getAffiliate_link();
        time = mApp.getTime();
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        league_name = ((IngradientsImageActivity) getActivity()).getleague_name();
    }

    private void initialise() {
        txt_link = view.findViewById(R.id.txt_link);
        txt_prediction = view.findViewById(R.id.txt_prediction);
        preparation = view.findViewById(R.id.preparation);
        txt_time = view.findViewById(R.id.txt_time);
        txt_time.setText(league_name);

        // Keeps the first two colon-separated parts, so "18:30:00" becomes "18:30". A time with no
        // colon gives a one-element array and separated[1] throws, and a null time throws before
        // the split.
        String[] separated = time.split(":");
        preparation.setText(separated[0] + ":" + separated[1]);
        if (prediction != null)
            txt_prediction.setText(prediction);
        txt_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // An empty link only shows a toast. Anything else is parsed and sent as
                    // ACTION_VIEW. The catch turns any failure, including no app to handle the
                    // intent or a null link, into the "Please Install Browser" toast.
                    if(!affiliateLink.equals("")){
                        Uri uri = Uri.parse(affiliateLink);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(context,"Not Affiniti link",Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    Toast.makeText(context,"Please Install Browser",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    Log.e(TAG, "onClick: "+e.getMessage() );
                }
            }
        });
    }

    private void setTime() {

    }
}
