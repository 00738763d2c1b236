/*
 * Builds and runs a free-chips dialog. It is a scrolling list of six reward rows: watch a video,
 * invite friends, and download one of four other apps. Each row is drawn by an inner Image
 * subclass. Row clicks and platform callbacks only set boolean flags on the outer dialog; render
 * consumes those flags each frame, starting ads, invites or store links, crediting chips through
 * the screen and opening a reward pop. Download and claim state for the four app rows is kept in
 * DataStore, which decides whether a row shows its reward, CLAIM or OPEN. While a reward pop
 * exists the pane is hidden, and the pop's close callback nulls it and shows the pane again.
 */
package com.drarato.poker.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.drarato.poker.DataStore;
import com.drarato.poker.DialogCloseInterface;
import com.drarato.poker.MyAssetManager;
import com.drarato.poker.MyButton;
import com.drarato.poker.MyDialogBox;
import com.drarato.poker.Poker;
import com.drarato.poker.interfaces.FBInviteListener;
import com.drarato.poker.interfaces.MultiScreen;
import com.drarato.poker.interfaces.VideoListener;
import com.drarato.poker.interfaces.WatchVideoListener;

import java.text.DecimalFormat;

public class FreeChips extends MyDialogBox implements WatchVideoListener, VideoListener {

    /**
     * Set by onVideoCompleted when a video was not skipped, and consumed once by
     * showVideoRewardPop on a later render.
     */
    private boolean showVideoRewardPop;
    /**
     * Set by the first row's click; startTheVideo, called from render, clears it and asks the
     * platform to play an ad.
     */
    public boolean startVideo;
    /**
     * Set by a row click once its app is found installed; claimApp credits 5000 chips, records the
     * claim and clears them.
     */
    private boolean claimRoulette, claimBJ, claimSlots, claimMatri;
   /**
    * Set by a row click to send the user to an app's store page; openApp handles one and clears
    * all four.
    */
   private boolean openRoulette, openBlackjack, openSlots, openMatri;   
   /**
    * Read by inviteFriends during render, which clears it before starting the platform invite;
    * inviteAgain sets it from outside.
    */
   public boolean inviteFriend;
   /**
    * Count reported by the invite listener; nonzero means a reward is pending, and
    * showInviteRewardPop resets it to 0 once the pop opens.
    */
   private int friendsInvited;
   
   /**
    * The text after the '=' in each store link is used as the package id for install checks and
    * launching, so each link must keep that form.
    */
   private StringBuilder ROULETTE_LINK = new StringBuilder(
             "https://play.google.com/store/apps/details?id=com.example." + "roulette");
    private StringBuilder BJ_LINK = new StringBuilder(
             "https://play.google.com/store/apps/details?id=com.example." + "blackjack");
    private StringBuilder SLOT_LINK = new StringBuilder(
             "https://play.google.com/store/apps/details?id=com.example." + "slots");
    private StringBuilder MATRI_LINK = new StringBuilder(
          "https://play.google.com/store/apps/details?id=com.example." + "management");
   
   /**
    * alpha is the dark backing panel that also fixes the scroll pane's bounds; block sets each
    * row's size and is copied for every row's background button.
    */
   private Sprite freeChips, alpha, block;
   private BitmapFont titleFont, detailFont, chipFont;
   
   private Sprite slotsIcon, bjIcon, rouletteIcon, matriIcon, watchVideo, inviteFriends;
   /**
    * button and chip are single sprites shared by all six rows, so each row repositions them every
    * time it draws.
    */
   private Sprite button, chip;
   
   
   private Sprite bg;
   
   private CongratsReasonPop congratsPop;
   private VideoRewardPop videoRewardPop;
   private InviteRewardPop inviteRewardPop;
   
   private Poker casino;
   private final MultiScreen screen;

    /**
     * Order matters: setPane reads block and alpha for sizes, so sprites must exist first, and
     * fonts must exist before rows first draw.
     */
    public FreeChips(Stage stage, Skin skin, DialogCloseInterface dci, Poker casino, MultiScreen screen) {
        super(stage, skin, dci);
          this.casino = casino;
          this.screen = screen;
          setSprite();
          setPane();
          setFonts();
    }

    private void setFonts() {
        titleFont = setFont(45, Color.GOLD);
        detailFont = setFont(28, Color.GOLDENROD);
        chipFont = setFont(30, Color.NAVY);
    }

    @Override
    public void disposeFonts() {
        titleFont.dispose();
        detailFont.dispose();
        chipFont.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("sbg");
        freeChips = atlas.createSprite("Free Chips Text");
        // Centres the title on x = 400 by subtracting half its width.
        freeChips.setPosition(400 - (freeChips.getWidth() / 2), 385);
        alpha = atlas.createSprite("button");
        alpha.setSize(720, 370);
        alpha.setPosition(40, 20);
        // Tints the panel, and below the row background, black at 40 percent opacity.
        alpha.setColor(0, 0, 0, 0.4f);
        block = atlas.createSprite("button");
        block.setSize(700, 140);
        block.setColor(0, 0, 0, 0.4f);
        watchVideo = atlas.createSprite("Watch Video");
        inviteFriends = atlas.createSprite("Invite Friends");   
        rouletteIcon = atlas.createSprite("roulette icon");
        bjIcon = atlas.createSprite("bj icon");
        slotsIcon = atlas.createSprite("slot icon");
        matriIcon = atlas.createSprite("matri icon");
        button = atlas.createSprite("free Button");
        chip = atlas.createSprite("Chip Icon");
    }

    @Override
    public void setPane() {
         Table table = new Table();
          pane = new ScrollPane(table);
          
        // Index i selects the same row in getSprite, getHeading, getDetails, getPrice and later
        // handleClicks, so the six cases must stay aligned.
        for (int i = 0; i < 6; i++) {
            FreeChipsImage image = new FreeChipsImage(getSprite(i), getHeading(i), getDetails(i),
                  getPrice(i), i);
            // Forwards the click to the row, which marks its background button; the action itself
            // runs when the row next draws.
            image.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ((FreeChipsImage) event.getListenerActor()).clicked();
                }
            });
            table.add(image).size(block.getWidth(), block.getHeight()).padTop(5);
            table.row();
        }
          // Insets the pane 5 px at top and bottom inside the panel: with the panel at y 20 and
          // 370 high, the pane spans y 25 to 385.
          pane.setBounds(alpha.getX(), alpha.getY() + 5, alpha.getWidth(), alpha.getHeight() - 10);
          addPane();
    }
    
    /**
     * Closes only the topmost layer per call, checking the video pop first, then the invite pop,
     * then congrats, and closes the dialog itself only when none is open.
     */
    public void handleExit() {
       if(videoRewardPop != null)videoRewardPop.cancel();
       else if(inviteRewardPop != null)inviteRewardPop.cancel();
       else if(congratsPop != null)congratsPop.cancel();
       else cancel();
    }
    
    public void inviteAgain(){
       inviteFriend  = true;
    }
    
    /**
     * Rows 0 and 1 have no app behind them, so they and any other index report false.
     */
    private boolean downloaded(int value) {
      switch(value){
         case 2:return DataStore.getInstance().isRouletteDownloaded();
         case 3: return DataStore.getInstance().isBJDownloaded();
         case 4: return DataStore.getInstance().isSlotsDownloaded();
         case 5: return DataStore.getInstance().isMatriDownloaded();
      }
      return false;
    }

   /**
    * Same row-to-app mapping as downloaded, with the same false for rows without an app.
    */
   private boolean claimed(int value) {
      switch (value) {
         case 2:return DataStore.getInstance().isRouletteClaimed();
         case 3:return DataStore.getInstance().isBJClaimed();
         case 4:return DataStore.getInstance().isSlotsClaimed();
         case 5:return DataStore.getInstance().isMatriClaimed();
      }
      return false;
   }
    
    /**
     * Out-of-range indices fall back to the video icon.
     */
    private Sprite getSprite(int index) {
        switch (index) {
            case 0: return watchVideo;
            case 1:return inviteFriends;
            case 2:return rouletteIcon;
            case 3:return bjIcon;
            case 4:return slotsIcon;
            case 5:return matriIcon;
        }
        return watchVideo;
    }

   /**
    * Read by row number without a bounds check, so only 0 to 5 are valid for getDetails and
    * getHeading.
    */
   private StringBuilder details[] = new StringBuilder[] { new StringBuilder("Watch a video and get free chips."),
         new StringBuilder("Invite friends to the game and get 500 chips free for each invitation."),
         new StringBuilder("Download Roulette and get 5000 free chips."),
         new StringBuilder("Download Blackjack 21 and get 5000 free chips."),
         new StringBuilder("Download Slot Machine and get 5000 free chips."),
         new StringBuilder("Download Free Matrimony and get 5000 free chips."),};
    
   private StringBuilder heading[] = new StringBuilder[] { new StringBuilder("WATCH VIDEO"), new StringBuilder("INVITE FRIENDS"),
         new StringBuilder("ROULETTE"), new StringBuilder("BLACKJACK 21"), new StringBuilder("LUCKY SLOTS"),
         new StringBuilder("FIND SOULMATE"), };
   
   /**
    * Row 1's 500 is per invited friend, matching the multiplier in showInviteRewardPop; the other
    * rows are flat rewards.
    */
   private int getPrice(int index) {
      switch (index) {
         case 0:return 5000;
         case 1:return 500;
         case 2:return 5000;
         case 3:return 5000;
         case 4:return 5000;
         case 5:return 5000;
      }
      return 0;

   }
   
   private StringBuilder getDetails(int index) {
      return details[index];
   }

   private StringBuilder getHeading(int index) {
      return heading[index];
   }
       
    @Override
    public void render(float delta, SpriteBatch batch) {
        // Background, title and panel go in one batch pass, which must end before stage.draw
        // starts its own.
        batch.begin();
              bg.draw(batch);
              freeChips.draw(batch);
              alpha.draw(batch);
        batch.end();
        stage.act(delta);
        stage.draw();
        // Pops draw after the stage so they sit on top of the list.
        if (congratsPop != null)congratsPop.render(delta, batch);
        if (videoRewardPop != null) videoRewardPop.render(delta, batch);
        if(inviteRewardPop != null) inviteRewardPop.render(delta, batch);
        // Flags raised by a row's handleClicks during stage.draw are acted on later in this same
        // frame; flags set by platform callbacks wait for the next render.
        startTheVideo();
        inviteFriends();
        showVideoRewardPop();
        showInviteRewardPop();
        openApp();
        claimApp();
    }

   private void claimApp() {
      // Checks the four flags in a fixed order, pays for the first one set, then clears all four.
      // Example: claimBJ alone credits 5000, records the claim and opens a congrats pop naming the
      // reason.
      if (claimBJ || claimRoulette || claimSlots || claimMatri) {
         boolean downloaded = false;
         if (claimRoulette) {
            downloaded = true;
            screen.updateBalance(5000);
            DataStore.getInstance().setRouletteClaimed();
            openCongratsPop(5000, "for downloading Roulette");
         } else if (claimBJ) {
            downloaded = true;
            screen.updateBalance(5000);
            DataStore.getInstance().setBJClaimed();
            openCongratsPop(5000, "for downloading Blackjack 21");
         } else if (claimSlots) {
            downloaded = true;
            screen.updateBalance(5000);
            DataStore.getInstance().setSlotsClaimed();
            openCongratsPop(5000, "for downloading Lucky Slots");
         } else if (claimMatri) {
            downloaded = true;
            screen.updateBalance(5000);
            DataStore.getInstance().setMatriClaimed();
            openCongratsPop(5000, "for downloading Find Soulmate");
         }

         if (downloaded) {
            claimMatri = false;
            claimSlots = false;
            claimBJ = false;
            claimRoulette = false;
         }
      }
   }

   private void openCongratsPop(final int reward, final String text) {
      // Only one congrats pop at a time; a request while one is open opens nothing, though the
      // caller has already credited the chips.
      if (congratsPop != null)
         return;
      // The close callback clears the reference and reshows the list, which lets handleExit and
      // handleTouch move on to the next layer.
      congratsPop = new CongratsReasonPop(null, null, new DialogCloseInterface() {
         @Override
         public void makeItNull() {
            congratsPop = null;
            pane.setVisible(true);
         }
      }, reward, text);
      pane.setVisible(false);
   }

   private void openApp() {
      // Marks the app downloaded before opening its store page, so the row reads CLAIM when the
      // dialog is next built.
      if (openBlackjack || openRoulette || openSlots || openMatri) {
         if (openRoulette) {
            DataStore.getInstance().setRouletteDownload(true);
            casino.openApp(ROULETTE_LINK.toString());
         } else if (openBlackjack) {
            DataStore.getInstance().setBJDownload(true);
            casino.openApp(BJ_LINK.toString());
         } else if (openSlots) {
            DataStore.getInstance().setSlotsDownload(true);
            casino.openApp(SLOT_LINK.toString());
         } else if (openMatri) {
            DataStore.getInstance().setMatriDownload(true);
            casino.openApp(MATRI_LINK.toString());
         }
         // All four flags are cleared together so each click opens the store only once.
         openMatri = false;
         openSlots = false;
         openBlackjack = false;
         openRoulette = false;
      }
   }
    
   private void showInviteRewardPop() {
      // Nothing is pending until the invite listener reports a nonzero count.
      if (friendsInvited == 0)
         return;
      if (inviteRewardPop == null) {
         // Credits 500 chips per friend; for example, 3 invitations add 1500. The count resets
         // only when a pop is created, so a count arriving while an invite pop is open waits until
         // it closes.
         screen.updateBalance(friendsInvited * 500);
         inviteRewardPop = new InviteRewardPop(null, null, new DialogCloseInterface() {
            @Override
            public void makeItNull() {
               inviteRewardPop = null;
               pane.setVisible(true);
            }
         }, this, friendsInvited);
         friendsInvited = 0;
         pane.setVisible(false);
      }
   }
    
   private void showVideoRewardPop() {
      if (showVideoRewardPop == false)
         return;
      // Cleared even when a video pop is already open, so that reward gets no second pop; its
      // chips were already credited in onVideoCompleted.
      showVideoRewardPop = false;
      if (videoRewardPop == null) {
         videoRewardPop = new VideoRewardPop(null, null, new DialogCloseInterface() {
            @Override
            public void makeItNull() {
               videoRewardPop = null;
               pane.setVisible(true);
            }
         }, this);
         pane.setVisible(false);
      }
   }

    

    /**
     * One row of the list. It draws its own parts by hand and uses the outer dialog's fonts,
     * shared sprites and flags.
     */
    public class FreeChipsImage extends Image{
        private Sprite icon;
        /**
         * tempStr is reused by getInKorMorB, so the builder it returns changes on the next call.
         */
        private StringBuilder title, text, tempStr = new StringBuilder();
        /**
         * Label on the row's button and also the row's state: a '+' reward, CLAIM or OPEN.
         */
        private String price;
        private MyButton bg;
        private int chips, index;
        private DecimalFormat format;

        public FreeChipsImage(Sprite icon, StringBuilder title, StringBuilder text, int chips, int index) {
            this.icon = icon;
            this.index = index;
            this.title = title;
            this.text = text;
            this.chips = chips;
            // Example: a row not yet downloaded gets '+5K' from 5000; downloaded but unclaimed
            // shows CLAIM; downloaded and claimed shows OPEN. Rows 0 and 1 always take the reward
            // form.
            price = downloaded(index) ? ((claimed(index)) ?"OPEN" : "CLAIM") : ("+" +getInKorMorB(this.chips));
            bg = new MyButton(new Sprite(block), null, "", true, false, false, null, null);
            bg.setAlphaFactor(0.4f);
        }
        
        /**
         * Scales the value to the largest unit it reaches and formats it with at most one decimal:
         * 5000 gives '5K', 1,500,000 gives '1.5M', and 500 stays '500'.
         */
        public StringBuilder getInKorMorB(long value){
           tempStr.delete(0, tempStr.length());
            if(format == null)
                format = new DecimalFormat("#.#");
            if(value >= 1000L * 1000L * 1000L)
                tempStr.append(format.format(value / (1000 * 1000 * 1000f)) + "B");
            else if(value >= 1000L * 1000L)
                tempStr.append(format.format(value / (1000 * 1000f)) + "M");
            else if(value >= 1000L)
                tempStr.append(format.format(value / 1000f) + "K");
            else 
                tempStr.append(value);
            return tempStr;
        }
        
        public void clicked() {
            bg.setClicked();
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Parts are placed from the actor's current position on every draw, so scrolling moves
            // them.
            bg.setPosition(getX(), getY());
            bg.getSprite().draw(batch);
            icon.setPosition(getX() + 10, getY() + (getHeight() / 2) - (icon.getHeight() / 2));
            icon.draw(batch);
            titleFont.draw(batch, title, getX() + 150, getY() + 120);
            // Wraps the details within 400 px, left aligned.
            detailFont.draw(batch, text, getX() + 150, getY() + 80,400, Align.left, true);
            button.setPosition(getX() + getWidth() - button.getWidth(),
                  getY() + (getHeight() / 2) - (button.getHeight() / 2));
            // Follows the background's fade: dividing by the alpha factor maps the background's
            // 0.4 to full opacity. It is reset to 1 afterwards because every row shares the
            // sprite.
            button.setAlpha(bg.getAlpha() / bg.alfaFactor);
            button.draw(batch);
            button.setAlpha(1);
            chip.setPosition(button.getX() + 25, button.getY() + (button.getHeight() / 2.19f) - (chip.getHeight() / 2));
            chip.draw(batch);
            
            chipFont.draw(batch, price, button.getX()+ 65, button.getY()+ (button.getHeight() * 0.575f));
            // Click handling is polled here, once per draw of the row.
            handleClicks();
        }
        
        // The package id of each app is the part of its store link after "=".
        private void handleClicks(){
           // Only sets outer flags or changes price; the outer render does the actual work.
           if(bg.isClicked()){
              switch(index){
                 case 0:
                    startVideo = true;
                    return;
                 case 1:
                    inviteFriend = true;
                    return;
                 case 2:
                   // CLAIM with the app installed queues the reward and switches to OPEN; CLAIM
                   // without it falls through and reopens the store page.
                   if(price.equals("CLAIM")){
                      String path = ROULETTE_LINK.substring(ROULETTE_LINK.indexOf("=") + 1, ROULETTE_LINK.length());
                      if(casino.isAppInstalled(path)){
                         claimRoulette = true;
                         price = "OPEN";
                         return;
                      }
                   }else{
                      // OPEN launches the installed app; a reward label instead becomes CLAIM, and
                      // the store page is opened below.
                      if(price.equals("OPEN")){
                         String path = ROULETTE_LINK.substring(ROULETTE_LINK.indexOf("=") + 1, ROULETTE_LINK.length());
                         casino.openApplication(path);
                         return;
                      }else price = "CLAIM";
                   
                   }
                openRoulette = true;
                 return;
                 // Same flow as the Roulette row, using the Blackjack link and flags.
                 case 3:
                   if(price.equals("CLAIM")){
                      String path = BJ_LINK.substring(BJ_LINK.indexOf("=") + 1, BJ_LINK.length());
                      if(casino.isAppInstalled(path)){
                         claimBJ = true;
                         price = "OPEN";
                         return;
                      }
                   }else{
                      if(price.equals("OPEN")){
                         String path = BJ_LINK.substring(BJ_LINK.indexOf("=") + 1, BJ_LINK.length());
                         casino.openApplication(path);
                         return;
                      }else price = "CLAIM";
                   }
                 openBlackjack = true;
                 return;
                 // Same flow as the Roulette row, using the slots link and flags.
                 case 4:
                   if(price.equals("CLAIM")){
                      String path = SLOT_LINK.substring(SLOT_LINK.indexOf("=") + 1, SLOT_LINK.length());
                      if(casino.isAppInstalled(path)){
                         claimSlots = true;
                         price = "OPEN";
                         return;
                      }
                   }else{
                      if(price.equals("OPEN")){
                         String path = SLOT_LINK.substring(SLOT_LINK.indexOf("=") + 1, SLOT_LINK.length());
                         casino.openApplication(path);
                         return;
                      }else price = "CLAIM";
                   }
                 openSlots = true;
                 return;
                 // Same flow as the Roulette row, using its own link and flags.
                 case 5:
                    if(price.equals("CLAIM")){
                       String path = MATRI_LINK.substring(MATRI_LINK.indexOf("=") + 1, MATRI_LINK.length());
                       if(casino.isAppInstalled(path)){
                          claimMatri = true;
                          price = "OPEN";
                          return;
                       }
                    }else{
                       if(price.equals("OPEN")){
                          String path = MATRI_LINK.substring(MATRI_LINK.indexOf("=") + 1, MATRI_LINK.length());
                          casino.openApplication(path);
                          return;
                       }else price = "CLAIM";
                    }
                 openMatri = true;
                 return;
              }
           }
        }
    }
        
    /**
     * Routes a touch to one pop only, in the same priority as handleExit; with no pop open, the
     * touch is not handled here.
     */
    public void handleTouch(Vector3 touchPoint) {
        if (videoRewardPop != null)videoRewardPop.handleTouch(touchPoint);
        else if (inviteRewardPop != null) inviteRewardPop.handleTouch(touchPoint);
        else if (congratsPop != null) congratsPop.handleTouch(touchPoint.x, touchPoint.y);
    }
    
    @Override
    public boolean canShowAd() {
        // Whether a video ad can be shown is left to the platform object.
        return casino.canShowVideo();
    }

    /**
     * Only stores the count; the reward and pop are handled by showInviteRewardPop during render.
     */
    private FBInviteListener inviteListener = new FBInviteListener(){
        @Override
        public void numOfInvitationSent(int sent) {
            friendsInvited = sent; 
        }
    };
    
    private void inviteFriends(){
       if(inviteFriend == false)
          return;
       // Cleared before the call so each request starts the invite only once.
       inviteFriend = false;
       casino.invite(inviteListener);
    }

    @Override
    public void onVideoStarted() {}

    @Override
    public void startVideo() {
        // Plays immediately, unlike startTheVideo, which waits for render to see the startVideo
        // flag.
        casino.playAd(this);
    }
    
    public void startTheVideo(){
       if(startVideo == false)
          return;
        startVideo = false;
        casino.playAd(this);
    }

    @Override
    public void onVideoCompleted(String id, boolean skipped) {
        // Skipped videos earn nothing; a complete one credits 5000 chips at once and queues the
        // video reward pop.
        if(!skipped){
            showVideoRewardPop = true;
           screen.updateBalance(5000L);
        }
    }

    @Override
    public void onFetchCompleted() {
    }

    @Override
    public void onFetchFailed() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }
    
}
