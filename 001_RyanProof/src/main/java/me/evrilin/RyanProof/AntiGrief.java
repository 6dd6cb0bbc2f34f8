package me.evrilin.RyanProof;

import java.io.File;
import java.io.IOException;

import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Listener for block ownership: records who placed each block, in the per-chunk files that
 * Protection.whoPlaced reads, and keeps other players from breaking it.
 */
public class AntiGrief implements Listener {

	private final Protection plugin;

	public AntiGrief(Protection callbackPlugin) {
		this.plugin = callbackPlugin;
	}

	/**
	 * MONITOR priority runs last, so a placement that EntityHandler cancelled at LOWEST is not
	 * recorded.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onBlockPlace(BlockPlaceEvent event) {
		Block block = event.getBlockPlaced();
		// Players who toggled protection off, and worlds switched off in the config, get no record.
		if (event.isCancelled() || plugin.exempt.contains(event.getPlayer().getName()) || plugin.getConfig(Protection.configfile).getBoolean("worlds." + block.getWorld().getName(), true) == false) {
			return;
		}
		File file = chunkFile(block);
		file.getParentFile().mkdirs();
		YamlConfiguration c = plugin.getConfig(file);
		c.set(key(block) + ".player", event.getPlayer().getName());
		c.set(key(block) + ".type", block.getType().name());
		save(c, file);
	}

	// Break handler: only the owner, players the owner trusts, admins and operators may break an owned block.
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Block block = event.getBlock();
		Player player = event.getPlayer();
		String whoplaced = plugin.whoPlaced(block, new File("plugins/RyanProof/" + block.getWorld().getName()))[0];
		if (whoplaced.length() == 0) {
			return;
		}
		// /allow stores the trusted name in lower case.
		if (!whoplaced.equals(player.getName()) && plugin.getConfig(Protection.configfile).getBoolean("allow." + whoplaced + "." + player.getName().toLowerCase(), false) == false && player.hasPermission("ryanproof.admin") == false && player.isOp() == false) {
			player.sendMessage("§3[§bRP§3] §cSorry man, that is not yours to break.");
			event.setCancelled(true);
			return;
		}
		File file = chunkFile(block);
		YamlConfiguration c = plugin.getConfig(file);
		c.set(key(block), null);
		save(c, file);
	}

	// The same file and key that Protection.whoPlaced reads: plugins/RyanProof/<world>/<chunkX>.<chunkZ>.yml, "x,y,z".
	private File chunkFile(Block block) {
		Chunk chunk = block.getWorld().getChunkAt(block.getLocation());
		return new File("plugins/RyanProof/" + block.getWorld().getName() + "/" + chunk.getX() + "." + chunk.getZ() + ".yml");
	}

	private String key(Block block) {
		return block.getLocation().getBlockX() + "," + block.getLocation().getBlockY() + "," + block.getLocation().getBlockZ();
	}

	private void save(YamlConfiguration c, File file) {
		try {
			c.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
