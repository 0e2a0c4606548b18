package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// A Retrofit callback for reports whose answer nobody reads.
public final class SilentCallback<T> implements Callback<T> {

    public final int kind;

    public SilentCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
