/*
 * Guards a Bukkit server against griefing and runs a simple jail. The block-place and bucket
 * handlers check one permission node per risky material. When the node is missing, they cancel the
 * action and punish the player with a broadcast, a lightning strike, blindness and nausea. Jailed
 * players sit in the shared arrested list, which the respawn, chat, command, damage and interact
 * handlers all consult; their names are also saved under "Jailed" in the config so the join
 * handler can restore them. Block breaking is allowed only for players in canbreak, and both lists
 * drop a player when they quit. Jail and release points are stored as "world|x|y|z" strings,
 * written by the set commands and parsed again wherever a player is moved.
 */
package me.evrilin.RyanProof;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * The plugin registers itself as its own listener, so this one instance holds the config, the
 * logger and the command handling for every event below.
 */
public class Main extends JavaPlugin implements Listener {
	
    public int number = 120;
    /**
     * A copy of the saved jailed names, read from the config when the instance is created. rpjail
     * and rpunjail edit this copy and write it back whole under "Jailed"; the join handler rereads
     * the config instead.
     */
    List<String> list = getConfig().getStringList("Jailed");
	/**
	 * Synchronized because handlePlayerChat reads it through isArrested from the asynchronous chat
	 * event, while commands and other handlers change it on the server thread. It holds Player
	 * objects for the current session only: they are added on jail and on join, and removed on
	 * unjail and on quit.
	 */
	public static List<Player> arrested = Collections.synchronizedList(new ArrayList<Player>());
	/**
	 * Players exempt from the break lockdown in handleBlockBreak. Entries come from the
	 * BreakBlocks permission at join or from rpallow, and last until the player quits or
	 * rpdisallow runs.
	 */
	public static ArrayList<Player> canbreak = new ArrayList<Player>();
	/**
	 * Assigned in onEnable; every handler and onDisable log through it.
	 */
	public Logger log;
	
	public void onEnable(){
		// Assigned before the listeners are registered, since no handler can fire until
		// registerEvents has run.
		log = getLogger();
		// Passing this as both listener and plugin binds every @EventHandler method of the class
		// to this plugin.
		getServer().getPluginManager().registerEvents(this, this);
		log.info("---------------------------------------------");
		log.info("---------------------------------------------");
		log.info("Thank you for downloading RyanProof 4.1! ");
		log.info("I hope that you enjoy the RyanProof project!");
		log.info("---------------------------------------------");
		log.info("RyanProof has started the protection services!");
		log.info("The RyanProof Plugin has been Enabled!");
		log.info("---------------------------------------------");
		log.info("---------------------------------------------");
	}
	
	/**
	 * Only logs; nothing is saved here, because the jail and set commands call saveConfig as they
	 * go.
	 */
	public void onDisable(){
		log.info("---------------------------------------------");
		log.info("---------------------------------------------");
		log.info("Thank you for using RyanProof 4.1! ");
		log.info("I hope that you enjoying RyanProof 4");
		log.info("---------------------------------------------");
		log.info("RyanProof has stopped the protection services!");
		log.info("The RyanProof Plugin has been disabled!");
		log.info("---------------------------------------------");
		log.info("---------------------------------------------");
		
	}
	
	/**
	 * Each material check below is an independent if, so one placement can trigger more than one.
	 * For example, placing fire while holding flint and steel passes both the flint-and-steel
	 * check and the fire check. A player holding the node is only logged; anyone else has the
	 * placement cancelled, logged and broadcast, then is struck by lightning and given blindness
	 * and nausea.
	 */
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event){
		// Nodes are per material, such as "RyanProof.Water.place". onBucketEmpty builds the same
		// node, so one grant covers both ways of placing water.
		if(event.getBlockPlaced().getType().equals(Material.WATER)){ 
			if(event.getPlayer().hasPermission("RyanProof.Water.place")) {
				log.info(event.getPlayer().getName()+ " has placed water onto your server's map!");
			} else {
            event.setCancelled(true);
            log.info(event.getPlayer().getName()+" has been stopped from placing water onto your server's map!");
            Player p = event.getPlayer();
            Bukkit.broadcastMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+p.getName()+" has tried to place WATER!");
            p.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+"You do not have permission to place water.");
            // Health is set to 20 before the strike and to 10 straight after, so the value this
            // handler leaves is 10 health, five hearts, whatever the player had before.
            p.setHealth(20);
            p.getWorld().strikeLightning(p.getLocation());
            p.setHealth(10);
            // Duration is in ticks, so 1000 is 50 seconds at 20 ticks a second; amplifier 15 gives
            // effect level 16.
            p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 1000, 15));
            p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 1000, 15));
            }
			}
        if(event.getBlockPlaced().getType().equals(Material.LAVA)){
        	if(event.getPlayer().hasPermission("RyanProof.Lava.place")) {
				log.info(event.getPlayer().getName()+ " has placed lava onto your server's map!");
        	} else {
            event.setCancelled(true);
            log.info(event.getPlayer().getName()+" has been stopped from placing lava onto your server's map!");
            
            Player p = event.getPlayer();
            Bukkit.broadcastMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+p.getName()+" has tried to place LAVA!");
            p.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+"You do not have permission to place lava.");
            p.setHealth(20);
            p.getWorld().strikeLightning(p.getLocation());
            p.setHealth(10);
            p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 1000, 15));
            p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 1000, 15));
        	}
            }
        // The TNT, dispenser, fire, bedrock and dragon egg branches skip the health changes and
        // apply only the lightning and the two effects.
        if(event.getBlockPlaced().getType().equals(Material.TNT)){ 
        	if(event.getPlayer().hasPermission("RyanProof.TNT.place")) {
				log.info(event.getPlayer().getName()+ " has placed a TNT block onto your server's map!");
        	} else {
            event.setCancelled(true);
            log.info(event.getPlayer().getName()+" has been stopped from placing TNT onto your server's map!");
            Player p = event.getPlayer();
            Bukkit.broadcastMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+p.getName()+" has tried to place TNT!");
            p.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+"You do not have permission to place TNT.");
            p.getWorld().strikeLightning(p.getLocation());
            p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 1000, 15));
            p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 1000, 15));
        	}
            }
        
        // This check tests the item in the player's hand rather than the type of the placed block,
        // unlike every other check here.
        if(event.getItemInHand().getType().equals(Material.FLINT_AND_STEEL)) {
        	if(event.getPlayer().hasPermission("RyanProof.FlintSteel.use")) {
				log.info(event.getPlayer().getName()+ " has used flint and steel onto your server's map!");
        	} else {
            event.setCancelled(true);
            log.info(event.getPlayer().getName()+" has been stopped from using Flint and Steel onto your server's map!");
            Player p = event.getPlayer();
            Bukkit.broadcastMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+p.getName()+" has tried to place FIRE!");
            p.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+"You do not have permission to place fire.");
            p.setHealth(20);
            p.getWorld().strikeLightning(p.getLocation());
            p.setHealth(10);
            p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 1000, 15));
            p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 1000, 15));
        	}
            }
        if(event.getBlockPlaced().getType().equals(Material.DISPENSER)) {
        	if(event.getPlayer().hasPermission("RyanProof.Dispenser.place")) {
				log.info(event.getPlayer().getName()+ " has placed a dispenser onto your server's map!");
        	} else {
                event.setCancelled(true);
                log.info(event.getPlayer().getName()+" has been stopped from placing a dispenser onto your server's map!");
                Player p = event.getPlayer();
                Bukkit.broadcastMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+p.getName()+" has tried to place a DISPENSER!");
                p.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+"You do not have permission to place dispensers.");
                p.getWorld().strikeLightning(p.getLocation());
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 1000, 15));
                p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 1000, 15));
        	}
            }
        
        if(event.getBlockPlaced().getType().equals(Material.FIRE)) {
        	if(event.getPlayer().hasPermission("RyanProof.Fire.place")) {
				log.info(event.getPlayer().getName()+ " has started a fire on your server's map!");
        	} else {
                event.setCancelled(true);
                log.info(event.getPlayer().getName()+" has been stopped from starting a fire on your server's map!");
                Player p = event.getPlayer();
                Bukkit.broadcastMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+p.getName()+" has tried to place FIRE!");
                p.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+"You do not have permission to start fires.");
                p.getWorld().strikeLightning(p.getLocation());
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 1000, 15));
                p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 1000, 15));
        	}
            }
        if(event.getBlockPlaced().getType().equals(Material.BEDROCK)) {
        	if(event.getPlayer().hasPermission("RyanProof.Bedrock.place")) {
				log.info(event.getPlayer().getName()+ " has placed bedrock onto your server's map!");
        	} else {
                event.setCancelled(true);
                log.info(event.getPlayer().getName()+" has been stopped from placing bedrock on your server's map!");
                Player p = event.getPlayer();
                Bukkit.broadcastMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+p.getName()+" has tried to place BEDROCK!");
                p.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+"You do not have permission to place bedrock.");
                p.getWorld().strikeLightning(p.getLocation());
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 1000, 15));
                p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 1000, 15));
        	}
            }
        // The egg uses an ".allow" node rather than ".place", so granting a ".place" node does not
        // cover it.
        if(event.getBlockPlaced().getType().equals(Material.DRAGON_EGG)) {
        	if(event.getPlayer().hasPermission("RyanProof.EnderDragonEgg.allow")) {
				log.info(event.getPlayer().getName()+ " has placed a ender dragon egg onto your server's map!");
        	} else {
                event.setCancelled(true);
                log.info(event.getPlayer().getName()+" has been stopped from placing a ender dragon egg on your server's map!");
                Player p = event.getPlayer();
                Bukkit.broadcastMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+p.getName()+" has tried to place DRAGONEGGS!");
                p.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+"You do not have permission to place DragonEggs.");
                p.getWorld().strikeLightning(p.getLocation());
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 1000, 15));
                p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 1000, 15));
        	}
            }
    }
    
    /**
     * The bucket type chooses the word that builds both the permission node and the messages. For
     * LAVA_BUCKET, liquid is "Lava", the node is "RyanProof.Lava.place", the log says "lava" and
     * the broadcast says "LAVA". Any other bucket leaves liquid null and the event passes
     * untouched.
     */
    @EventHandler
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        String liquid = event.getBucket() == Material.WATER_BUCKET ? "Water" : event.getBucket() == Material.LAVA_BUCKET ? "Lava" : null;
        if(liquid != null) {
        	Player p = event.getPlayer();
        	if(p.hasPermission("RyanProof."+liquid+".place")) {
				log.info(p.getName()+ " has placed "+liquid.toLowerCase()+" onto your server's map!");
        	} else {
            event.setCancelled(true);
            log.info(p.getName()+" has been stopped from placing "+liquid.toLowerCase()+" onto your server's map!");
            Bukkit.broadcastMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+p.getName()+" has tried to place "+liquid.toUpperCase()+"!");
            p.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+"You do not have permission to place "+liquid.toLowerCase()+".");
            // Same health-then-lightning sequence as the block handler, leaving the player at 10
            // health.
            p.setHealth(20);
            p.getWorld().strikeLightning(p.getLocation());
            p.setHealth(10);
            p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 1000, 15));
            p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 1000, 15));
        	}
        }
    }
    
    /**
     * Membership test on the session list. contains on the synchronized list is itself
     * synchronized, so the async chat handler can call this. The boxed Boolean unboxes where
     * callers use it in an if.
     */
    public static Boolean isArrested(Player p) {
        if (arrested.contains(p)) {
            return true;
        }
		return false;
    }
    
    /**
     * Same pattern for canbreak, called from handleBlockBreak.
     */
    public static Boolean allowedbreak(Player p) {
    	if (canbreak.contains(p)) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Runs at the default priority, before the HIGHEST-priority handleCommand that also sees every
     * command. Matching is case-sensitive, so only the all-lowercase and all-uppercase spellings
     * of the plugin-list commands are caught.
     */
    @EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		Player p = event.getPlayer();
		// Examples: "/pl" matches endsWith("/pl"), and "/plugins x" matches startsWith("/plugins
		// "). startsWith("/?") alone covers every message that begins with "/?", including "/? 2".
		if(event.getMessage().endsWith("/pl") || event.getMessage().startsWith("/pl ") || event.getMessage().endsWith("/plugins") || event.getMessage().startsWith("/plugins ") || event.getMessage().startsWith("/? ") || event.getMessage().endsWith("/? ") || event.getMessage().endsWith("/?") || event.getMessage().startsWith("/?")) {
			event.setCancelled(true);
            log.info(p.getName()+ " tried to look at your plugins list.");
            	p.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+"You don't have access to look at the plugins.");
		}
		// The upper-case spellings repeat the same cancel, log and message.
		if(event.getMessage().endsWith("/PL") || event.getMessage().startsWith("/PL ") || event.getMessage().endsWith("/PLUGINS") || event.getMessage().startsWith("/PLUGINS ")) {
			event.setCancelled(true);
			log.info(p.getName()+ " tried to look at your plugins list.");
            	p.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+"You don't have access to look at the plugins.");
		}
    }
    
    /**
     * HIGHEST priority runs after lower-priority listeners, so the jail point set here replaces
     * any respawn location they chose.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void handlePlayerRespawn(PlayerRespawnEvent event) {
        if (isArrested(event.getPlayer())) {
        	Player p = event.getPlayer();
     p.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+"Now Respawning you back into the jail.");
     // Reads the point saved by rpsetjail. For example, "world|10.5|64.0|-3.0" splits into the
     // world name "world" and the coordinates 10.5, 64.0 and -3.0. The pipe is escaped because
     // split takes a regular expression, where a bare pipe would split between every character.
     String location = getConfig().getString("jailspawn_location");
     String[] loc = location.split("\\|");
     World world = Bukkit.getWorld(loc[0]);
     Double x = Double.parseDouble(loc[1]);
     Double y = Double.parseDouble(loc[2]);
     Double z = Double.parseDouble(loc[3]);
     // Yaw and pitch are not stored, so this Location has both set to 0.
     Location finalloc = new Location(world, x, y, z);
     event.setRespawnLocation(finalloc);
   }
	}
    
    /**
     * Rewrites the message text rather than cancelling it. For example, "hi" from a jailed player
     * is sent as "From Jail: hi" in dark red.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
  public void handlePlayerChat(AsyncPlayerChatEvent event) {
 if (isArrested(event.getPlayer())) {
   event.setMessage(ChatColor.DARK_RED + "From Jail: " + ChatColor.DARK_RED + event.getMessage());
 }
}
    
    @EventHandler(priority = EventPriority.HIGHEST)
  public void handleCommand(PlayerCommandPreprocessEvent e) {
 // Blocks every slash command for jailed players, including this plugin's own commands.
 if (isArrested(e.getPlayer()) && e.getMessage().startsWith("/")) {
   e.getPlayer().sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+"You can not send commands while in the slammer.");
   e.setCancelled(true);
 }
}
    
    /**
     * Clearing both lists on quit keeps arrested and canbreak to online players only. Jail status
     * comes back from the config "Jailed" list on join, and break rights come back from the
     * permission.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void handleLogoutArrayList(PlayerQuitEvent e) {
     Player p = e.getPlayer();
     p.sendMessage(ChatColor.GOLD+"[RyanProof] Please wait while we save your session on this server.");
     p.sendMessage(ChatColor.GOLD+"[RyanProof] Please wait while we save your grief log on this server.");
     p.sendMessage(ChatColor.GREEN+"[RyanProof] Save Complete! Now logging you out.");
     // removeAll with a singleton drops every copy, because the adds on join, in rpjail and in
     // rpallow never check for an existing entry.
     arrested.removeAll(Collections.singleton(p));
     canbreak.removeAll(Collections.singleton(p));
    }
    
    /**
     * Rebuilds session state from saved data: a name in the config "Jailed" list puts the player
     * back in arrested, and the BreakBlocks permission puts them in canbreak.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void handleJoinEvent(PlayerJoinEvent e) {
     Player p = e.getPlayer();
     p.sendMessage(ChatColor.RED+"[RyanProof]"+ChatColor.DARK_RED+" This server has been protected by RyanProof!");
     log.info("Now loading " + p.getName() + "'s grief record for your server.");
     log.info("Successfully loaded. Now allowing login to server.");
     log.info(p.getName() + " has joined your server.");
     // Compared by exact player name, the same string rpjail stored from target.getName().
     if(getConfig().getStringList("Jailed").contains(p.getName())) {
      p.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+"Returning you to jail.");
      arrested.add(p);
    }
     if (p.hasPermission("RyanProof.BreakBlocks")) {
      canbreak.add(p);
    }
 }
    
  /**
   * Cancels every kind of damage to jailed players; damage to other entities is left alone.
   */
  @EventHandler(priority = EventPriority.HIGHEST)
  public void handleDamage(EntityDamageEvent e) {
   if (e.getEntity() instanceof Player) {
    if (isArrested((Player)e.getEntity())) {
     e.setCancelled(true);
   }
 }
}
    
 /**
  * Cancels every block break by a player outside canbreak, whatever the block. For allowed players
  * it sets cancelled to false at HIGHEST priority, which overrides a cancel from any
  * lower-priority listener.
  */
 @EventHandler(priority = EventPriority.HIGHEST)
public void handleBlockBreak(BlockBreakEvent e) {
 if (allowedbreak(e.getPlayer())) {
	 e.setCancelled(false);
	 } else {
  e.getPlayer().sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+"You cannot break this protected block!");
  e.setCancelled(true);
}
}

 /**
  * Cancels every interact event for a jailed player, whether it is a click on a block, on air or
  * with an item, not only door use.
  */
 @EventHandler(priority = EventPriority.HIGHEST)
 public void handleDoorInteract(PlayerInteractEvent e) {
  if (isArrested(e.getPlayer())) {
   e.getPlayer().sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+"You can't do that while you are in the slammer!");
   e.setCancelled(true);
 }
}

/**
 * Dispatches on the command name, ignoring case. Each known command answers a non-player sender
 * with an error and returns true. A missing name argument returns false, which makes Bukkit show
 * the command's usage.
 */
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
 if (cmd.getName().equalsIgnoreCase("rp")) {
  if (!(sender instanceof Player)) {
   sender.sendMessage(ChatColor.RED+"[RyanProof] This command can only be run by a player.");
 } else {
   Player p = (Player) sender;
   p.sendMessage(ChatColor.BLUE+"The RyanProof Plugin verison 4.2 build 3");
   p.sendMessage(ChatColor.YELLOW+"Protect your server from griefers!");
   p.sendMessage(ChatColor.RED+"Created by: blockwarden7");
   p.sendMessage(ChatColor.GOLD+"------------------------------------------");
   p.sendMessage(ChatColor.YELLOW+"Type "+ChatColor.RED+"/rp "+ChatColor.YELLOW+"to see this command list!");
   p.sendMessage(ChatColor.YELLOW+"Type "+ChatColor.RED+"/rpjail [PlayerName] "+ChatColor.YELLOW+"to jail a player!");
   p.sendMessage(ChatColor.YELLOW+"Type "+ChatColor.RED+"/rpunjail [PlayerName] "+ChatColor.YELLOW+"to unjail a player!");
   p.sendMessage(ChatColor.YELLOW+"Type "+ChatColor.RED+"/rpsetjail "+ChatColor.YELLOW+"to set the jail warping point!");
   p.sendMessage(ChatColor.YELLOW+"Type "+ChatColor.RED+"/rpsetunjail "+ChatColor.YELLOW+"to set the unjail warping point!");
   p.sendMessage(ChatColor.YELLOW+"Type "+ChatColor.RED+"/rpallow [PlayerName] "+ChatColor.YELLOW+"to allow someone to break blocks.");
   p.sendMessage(ChatColor.YELLOW+"Type "+ChatColor.RED+"/rpdisallow [PlayerName] "+ChatColor.YELLOW+"to disallow block breaking.");
   p.sendMessage(ChatColor.YELLOW+"Type "+ChatColor.RED+"/rpthanks "+ChatColor.YELLOW+"to see my thank you message!");
 }
   return true;
    
} else if (cmd.getName().equalsIgnoreCase("rpsetjail")) {
 if (!(sender instanceof Player)) {
  sender.sendMessage(ChatColor.RED+"[RyanProof] This command can only be run by a player.");
 } else {
  Player p = (Player) sender;
  Location loc = p.getLocation();
  // Saved as "world|x|y|z" with full double precision, the same layout the respawn handler, rpjail
  // and rpunjail split on the pipe.
  String location = loc.getWorld().getName() + "|" + loc.getX() + "|" + loc.getY() + "|" + loc.getZ();
  // Set in memory and then written to disk by saveConfig, so the point survives a restart.
  getConfig().set("jailspawn_location",location);
  p.sendMessage(ChatColor.GOLD+"[RyanProof] Now writing new jail location into the config.");
  p.sendMessage(ChatColor.GOLD+"[RyanProof] Now saving your new rewritten config file.");
  saveConfig();
  p.sendMessage(ChatColor.GREEN+"[RyanProof] Successfully saved the location of your jail.");
}
 return true;
    
} else if (cmd.getName().equalsIgnoreCase("rpsetunjail")) {
 if (!(sender instanceof Player)) {
  sender.sendMessage(ChatColor.RED+"[RyanProof] This command can only be run by a player.");
 } else {
  Player p = (Player) sender;
  Location loc = p.getLocation();
  String location = loc.getWorld().getName() + "|" + loc.getX() + "|" + loc.getY() + "|" + loc.getZ();
  // A separate key holds the release point that rpunjail reads.
  getConfig().set("jailunspawn_location",location);
  p.sendMessage(ChatColor.GOLD+"[RyanProof] Now writing new unjail location into the config.");
  p.sendMessage(ChatColor.GOLD+"[RyanProof] Now saving your new rewritten config file.");
  saveConfig();
  p.sendMessage(ChatColor.GREEN+"[RyanProof] Successfully saved the location of your unjail.");
}
 return true;
  
} else if (cmd.getName().equalsIgnoreCase("rpjail")) {
 if (!(sender instanceof Player)) {
  sender.sendMessage(ChatColor.RED+"[RyanProof] This command can only be run by a player.");
 } else {
  if (args.length == 0) {
   return false;
  }
  // Looks up an online player; a null result means no online player matched args[0], so offline
  // players cannot be targeted.
  Player target = getServer().getPlayer(args[0]);
  if (target == null) {
   sender.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+args[0]+" is not online.");
   return true;
  }
  String playerName = target.getName();
  String location = getConfig().getString("jailspawn_location");
  // The jail point must be set first. Without it the sender is told to run rpsetjail, and the
  // target is neither moved nor recorded.
  if (location == null) {
   sender.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+"Type /rpsetjail to set the jail warping point first.");
   return true;
  }
  String[] loc = location.split("\\|");
  World world = Bukkit.getWorld(loc[0]);
  Double x = Double.parseDouble(loc[1]);
  Double y = Double.parseDouble(loc[2]);
  Double z = Double.parseDouble(loc[3]);
  Location finalloc = new Location(world, x, y, z);
  // The order is teleport, announce, clear the inventory, then record the player in arrested and
  // in the saved list, and finally write the config.
  target.teleport(finalloc);
  Bukkit.broadcastMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.RED+target.getName()+" has been sent to the slammer!");
  target.sendMessage(ChatColor.GRAY+"[RyanProof] You have been jailed by a admin of the server.");
  target.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.YELLOW+"As punishment your inventory has been cleared.");
  target.getInventory().clear();
  arrested.add(target);
  // Appends without a duplicate check, so jailing the same player twice stores the name twice;
  // rpunjail's removeAll drops every copy.
  list.add(playerName);
  getConfig().set("Jailed",list);
  saveConfig();
}
 return true;
    
} else if (cmd.getName().equalsIgnoreCase("rpunjail")) {
 if (!(sender instanceof Player)) {
  sender.sendMessage(ChatColor.RED+"[RyanProof] This command can only be run by a player.");
 } else {
  if (args.length == 0) {
   return false;
  }
  Player target = getServer().getPlayer(args[0]);
  if (target == null) {
   sender.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+args[0]+" is not online.");
   return true;
  }
  String playerName = target.getName();
  // Uses the release point from rpsetunjail. The inventory is cleared on release as well as on
  // jailing.
  String location = getConfig().getString("jailunspawn_location");
  if (location == null) {
   sender.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+"Type /rpsetunjail to set the unjail warping point first.");
   return true;
  }
  String[] loc = location.split("\\|");
  World world = Bukkit.getWorld(loc[0]);
  Double x = Double.parseDouble(loc[1]);
  Double y = Double.parseDouble(loc[2]);
  Double z = Double.parseDouble(loc[3]);
  Location finalloc = new Location(world, x, y, z);
  target.teleport(finalloc);
  Bukkit.broadcastMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.GREEN+target.getName()+" has been released from jail.");
  target.sendMessage(ChatColor.GRAY+"[RyanProof] An admin has released you from the slammer.");
  target.sendMessage(ChatColor.GRAY+"[RyanProof] Please respect all the server rules.");
  target.getInventory().clear();
  arrested.removeAll(Collections.singleton(target));
  // Removes every stored copy of the name before the list is written back, so one release fully
  // clears a player jailed more than once.
  list.removeAll(Collections.singleton(playerName));
  getConfig().set("Jailed",list);
  saveConfig();
}
 return true;
    
} else if (cmd.getName().equalsIgnoreCase("rpallow")) {
 if (!(sender instanceof Player)) {
  sender.sendMessage(ChatColor.RED+"[RyanProof] This command can only be run by a player.");
 } else {
  if (args.length == 0) {
   return false;
  }
  Player target = getServer().getPlayer(args[0]);
  if (target == null) {
   sender.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+args[0]+" is not online.");
   return true;
  }
  sender.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.GREEN+"Successfully given block break permission.");
  target.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.GREEN+"You have been given permission to break blocks.");
  // A session-only grant: nothing is written to the config, and handleLogoutArrayList removes the
  // player on quit.
  canbreak.add(target);
}
 return true;
    
} else if (cmd.getName().equalsIgnoreCase("rpthanks")) {
 if (!(sender instanceof Player)) {
  sender.sendMessage(ChatColor.RED+"[RyanProof] This command can only be run by a player.");
 } else {
  sender.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.GREEN+"I hope that you are enjoying the RyanProof plugin. When I "
    + "first designed it, I did not expect so many people to like it. I did not know that it would "
    + "get this advanced. Thank you so much for downloading and supporting this project. I really "
    + "hope you like it!");
}
 return true;
    
} else if (cmd.getName().equalsIgnoreCase("rpdisallow")) {
 if (!(sender instanceof Player)) {
  sender.sendMessage(ChatColor.RED+"[RyanProof] This command can only be run by a player.");
 } else {
  if (args.length == 0) {
   return false;
  }
  Player target = getServer().getPlayer(args[0]);
  if (target == null) {
   sender.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+args[0]+" is not online.");
   return true;
  }
  sender.sendMessage(ChatColor.GOLD+"[RyanProof] "+ChatColor.GREEN+"Successfully taken block break permission.");
  target.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+"You no longer have permission to break blocks.");
  // Removes all copies, so a player added twice loses the right in one call. A player with the
  // BreakBlocks permission gets it back on their next join.
  canbreak.removeAll(Collections.singleton(target));
}
 return true;
    
} else {
 // Reached for any command name not matched above; returning false reports the command as failed
 // to Bukkit.
 sender.sendMessage(ChatColor.RED+"[RyanProof] "+ChatColor.DARK_RED+"Oh no! That command has returned a error.");
 return false; 
 }
}
}
