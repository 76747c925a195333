package com.lorbetra.demo.ticktocktext.achievement;

import android.os.SystemClock;
import android.util.Log;

import com.android.nic.gameframework.base.GameLogic;
import com.android.nic.gameframework.base.GameView;
import com.android.nic.gameframework.base.HoldTimer;
import com.android.nic.gameframework.base.InputHandler;
import com.android.nic.gameframework.base.TextureSprite;
import com.android.nic.gameframework.event.TouchListener;
import com.lorbetra.demo.ticktocktext.R;

import java.util.ArrayList;

/**
 * Loads queued resources on a background thread while the UI keeps ticking. Completion is posted
 * once the queue is done, the progress bar is full and the minimum delay has passed.
 */
public final class LoadingScreen extends GameLogic implements Runnable{
  private final String tag = "LoadingManager";

  private ArrayList resources = new ArrayList();

  private volatile boolean running = false;
  private int nextIndex = 0;
  private int resourceCount = 0;
  private volatile long lastLoadTime = 0;
  private int minDisplayTime = 0;

  private Thread loadThread;

  private TextureSprite backdrop;
  private TextureSprite overlay;
  private TitleLogo titleLogo;
  private HoldTimer timer;
  private boolean showingSplash;

  private CloudBackground background;

  //progress bar that fills as resources load
  private LoadingBar progressBar = null;

  public LoadingScreen(){
    super();

    deactivate();

    this.titleLogo = new TitleLogo();
    this.timer = new HoldTimer();
    // The background, title logo and bar appear only after 3500 ms. Until then the backdrop and
    // overlay cover the screen.
    this.timer.setHoldThreshold(3500);

    //track the progress in a bar that fills
    this.progressBar = new LoadingBar();
    GameView.applyFrame(progressBar, 22);
    this.progressBar.addToScene();

    this.background = new CloudBackground(0, true);

    //create a background blocker
    this.backdrop = new TextureSprite();
    this.backdrop.setCropped(true);
    GameView.applyFrame(backdrop, 29);

    // The backdrop is centred on the screen.
    this.backdrop.setCenter(GameView.screenWidth/2, GameView.screenHeight/2);

    this.overlay = new TextureSprite();
    this.overlay.priority = 0;
    this.overlay.setCropped(true);
    this.overlay.setFrameSize(GameView.screenWidth, GameView.screenHeight);
    this.overlay.setScale(1, 1, 1);
    this.overlay.depth = R.drawable.blank;

    if(GameView.isLargeScreen()){
      // The title logo sits 150 px above the centre on large screens and 50 px on small ones.
      this.titleLogo.setCenter(GameView.screenWidth/2, (GameView.screenHeight/2) - 150);
    } else{
      this.titleLogo.setCenter(GameView.screenWidth/2, (GameView.screenHeight/2) - 50);
    }

    this.progressBar.setCenterX(GameView.screenWidth/2);
    // The bar sits flush with the bottom edge.
    this.progressBar.setY(GameView.screenHeight - this.progressBar.getHeight());
  }

  private void clearResources(){
    resources.clear();
    resourceCount = 0;
  }

  private void markLoaded(){
    // -1 marks completion, so the message is posted only once even though onUpdate keeps calling.
    if(lastLoadTime != -1){
      clearResources();
      handler.dispatch(11534338);
      lastLoadTime = -1;
    }
  }

  public final void reset(){
    clearResources();

    this.showingSplash = true;
    this.timer.begin();
    this.overlay.activate();
    this.backdrop.activate();
    this.background.deactivate();
    this.titleLogo.deactivate();
    this.progressBar.deactivate();
  }

  @Override
  public final void onTick(int timePassed){
    //always update the UI, even when idle
    this.background.onTick(timePassed);
    this.titleLogo.onTick(timePassed);
    this.progressBar.onTick(timePassed);
    this.backdrop.onTick(timePassed);
    this.overlay.onTick(timePassed);
  }

  public final void queueAsset(int resource, int kind){
    this.resources.add(new LoadItem(this, resource, kind, (byte) 0));
    this.resourceCount++;
  }

  public final void addListener(TouchListener listener){
    handler.setListener(listener);
  }

  @Override
  public final void onMessage(InputHandler input, int sceneId){
  }

  @Override
  public final void onUpdate(){
    if(active){
      if(showingSplash){
        this.timer.update();
        if(this.timer.isFired()){
          //the hold time has passed; show the loading UI
          this.showingSplash = false;
          this.backdrop.deactivate();
          this.overlay.deactivate();
          this.background.activate();
          this.titleLogo.activate();
          this.progressBar.activate();

          if(GameView.isLargeScreen()){
            GameView.queueDeleteTexture(R.drawable.sheet_c_logo);
          } else{
            GameView.queueDeleteTexture(R.drawable.sheet_c_logo_sm);
          }
        }
      }

      //nothing queued; finish once the delay has passed
      if(resourceCount == 0){
        // startLoading sets lastLoadTime to 0, so elapsedRealtime already exceeds the delay and an
        // empty queue finishes on the first update.
        this.titleLogo.update();

        //wait a little bit to let animation continue for a while before finishing
        if(SystemClock.elapsedRealtime() - lastLoadTime >= minDisplayTime){
          markLoaded();
        }
      } else{
        this.progressBar.update();

        // Waits for the loader thread to clear running, then for the bar to finish its reveal.
        if(!running){
          //finish once the progress bar is done
          if(this.progressBar.isFinished()){
            this.titleLogo.update();

            //wait a little bit to let animation continue for a while before finishing
            if(SystemClock.elapsedRealtime() - lastLoadTime >= minDisplayTime){
              markLoaded();
            }
          }
        }
      }
    }
  }

  public final void queueWordBank(int listResource, int wordLength){
    this.resources.add(new LoadItem(this, listResource, wordLength));
    this.resourceCount++;
  }

  public final void startLoading(){
    activate();
    running = true;
    nextIndex = 0;
    lastLoadTime = 0;

    //load all resources in a separate thread
    this.progressBar.setRevealCount(resourceCount);
    loadThread = new Thread(this);
    this.loadThread.start();
  }

  public final void setMinDisplayTime(){
    // 4200 ms counted from when the last resource finished loading, not from the start.
    minDisplayTime = 4200;
  }

  @Override
  public final void run(){
    //iterate over the list of resource definitions
    while(active && running){
      if(running){
        // kind selects the loader: 0 word list (wordLength, resource), 1 sound, 2 loadRecords, 3
        // loadAchievements. Any other value loads nothing but still advances the bar.
        if(nextIndex < resourceCount && resourceCount != 0){
          if(((LoadItem) resources.get(nextIndex)).kind == 0){
            if(GameFacade.debug){
              // The logged position is 1-based and is written only when debug is set.
              Log.d(tag, "Loading WordList resource: " + (nextIndex+1) + "/" + resourceCount);
            }

            GameFacade.loadWordBank(((LoadItem) resources.get(nextIndex)).wordLength, ((LoadItem) resources.get(nextIndex)).resource);
          } else if(((LoadItem) resources.get(nextIndex)).kind == 1){
            GameView.loadSound(((LoadItem) resources.get(nextIndex)).resource);
          } else if(((LoadItem) resources.get(nextIndex)).kind == 2){
            GameFacade.loadRecords(((LoadItem) resources.get(nextIndex)).resource);
          } else if(((LoadItem) resources.get(nextIndex)).kind == 3){
            GameFacade.loadAchievements(((LoadItem) resources.get(nextIndex)).resource);
          }

          //signal the loading panel to render the next block
          progressBar.addPendingStep();
          // continue skips clearing running. Only the last item stamps the finish time. Example:
          // with 3 items, indexes 0 and 1 continue and index 2 stamps.
          if (nextIndex < resourceCount - 1) {
            nextIndex++;
            continue;
          }

          lastLoadTime = SystemClock.elapsedRealtime();
        }

        // An empty queue ends the loop here without stamping a time.
        running = false;
      }
    }
  }
}
