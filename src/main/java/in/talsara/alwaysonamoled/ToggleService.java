/*
 * Backs a quick settings tile that switches an always-on service on and off. A click on an
 * unavailable tile does nothing. Otherwise the tile flips between active and inactive and is
 * redrawn, and the old state decides the action: active stops and inactive starts the service
 * chosen by "useTimer" (0 AlwaysService, 1 AlwaysOnTImer). Any other "useTimer" value flips the
 * tile without starting or stopping anything.
 */
package in.talsara.alwaysonamoled;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.N)
public class ToggleService extends TileService {

    @Override
    public void onClick() {
        final Tile tile = getQsTile();
        int oldState = tile.getState();


        if (oldState != Tile.STATE_UNAVAILABLE){
            int newState = (oldState == Tile.STATE_ACTIVE) ? Tile.STATE_INACTIVE : Tile.STATE_ACTIVE;
            tile.setState(newState);



            // The new state appears only after updateTile, and it is pushed before the service is
            // started or stopped.
            tile.updateTile();

            SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);


            // Branches on oldState, not newState, so a tile that was active stops the service and
            // one that was inactive starts it.
            if (oldState == Tile.STATE_ACTIVE){
                Log.d("service id",sharedPref.getInt("service",0)+"");
                switch (sharedPref.getInt("useTimer", 0)) {
                    case 0:
                        stopService(new Intent(this, AlwaysService.class));
                        break;
                    case 1:
                        stopService(new Intent(this, AlwaysOnTImer.class));
                        break;
                    default:
                        break;
                }

            } else if (oldState == Tile.STATE_INACTIVE){
                switch (sharedPref.getInt("useTimer", 0)) {
                    case 0:
                        startService(new Intent(this, AlwaysService.class));
                        break;
                    case 1:
                        startService(new Intent(this, AlwaysOnTImer.class));
                        break;
                    default:
                        break;
                }

            }
        }
    }
    @Override
    public void onStartListening() {
        super.onStartListening();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }
}
