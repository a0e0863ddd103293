// Stand-in for a Bukkit server, the host program that loads this plug-in (stubs/, not a real
// server). One world named "world", whose blocks, WorldGuard regions and known player names are
// kept in world.yml in the server folder from one start to the next; players who join from the
// console; the plug-in named by the plugin.yml on the class path, with its data folder in
// plugins/<name>; a main thread for console actions and runTask, and timers in ticks of 50 ms.
// main reads the console actions of ../shared/PLAN.md from standard input, one a line.
package org.bukkit;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.PlainEconomy;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    /**
     * Only this one world exists, so getWorld gives null for every other name.
     */
    private final World world = new World("world");
    private final Map<UUID, String> names = new HashMap<>();
    private final Map<String, Player> online = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final WorldGuardPlugin worldGuard = new WorldGuardPlugin();
    /**
     * Every timer runs on this single thread, one after another and apart from the main thread,
     * while Bukkit runs asynchronous tasks on a pool of threads.
     */
    private final ExecutorService mainThread = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, Object> description;
    private final JavaPlugin plugin;

    /**
     * Starts the server in the folder given as the one argument (server when none is given), runs
     * the console lines of standard input and stops at "stop" or at the end of the input.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = new Server(new File(args.length > 0 ? args[0] : "server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("stop")) {
                break;
            }
            server.console(line);
        }
        server.stop();
    }

    public Server(File folder) throws Exception {
        this.folder = folder;
        // Replaces any earlier server, while Bukkit's setServer refuses a second one.
        Bukkit.server = this;
        load();
        servicesManager.register(Economy.class, new PlainEconomy());
        // WorldGuard is only registered under its name; its onEnable is never called.
        pluginManager.addPlugin("WorldGuard", worldGuard);
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        pluginManager.addPlugin(name, plugin);
        mainThread.submit(() -> {
            plugin.getLogger().info("Enabling " + name + " v" + description.get("version"));
            plugin.onEnable();
        }).get();
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        // Builds a new OfflinePlayer on each call. This stub's OfflinePlayer has no equals, so two
        // results for one UUID are not equal, unlike Bukkit's, which compares players by UUID.
        return new OfflinePlayer(uuid, names.get(uuid));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public void runTask(Runnable task) {
        mainThread.execute(() -> guarded(task));
    }

    public void runTimer(Runnable task, long delay, long period) {
        // A period of 0 makes scheduleAtFixedRate throw here, while Bukkit runs such a timer every
        // tick. Each tick here is 50 ms of wall time.
        timers.scheduleAtFixedRate(() -> guarded(task), delay * 50, period * 50, TimeUnit.MILLISECONDS);
    }

    private static void guarded(Runnable task) {
        try {
            // A RuntimeException is printed and the timer keeps its schedule, since a periodic
            // task that throws is never run again. An Error still ends the timer, while Bukkit
            // logs any throwable and goes on.
            task.run();
        } catch (RuntimeException e) {
            System.out.println("Task failed: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Runs one console action: "wait" on the calling thread, so that the timers and tasks run,
     * every other action on the main thread.
     */
    public void console(String line) {
        String[] words = line.split("\\s+");
        try {
            if (words[0].equals("wait")) {
                Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
            } else {
                mainThread.submit(() -> action(line, words)).get();
            }
        } catch (ExecutionException e) {
            System.out.println("Error: " + e.getCause());
        } catch (InterruptedException | RuntimeException e) {
            System.out.println("Error: " + e);
        }
    }

    public void stop() throws Exception {
        // Timers end before onDisable here, and a running one is interrupted, while Bukkit cancels
        // a plug-in's tasks after its onDisable.
        timers.shutdownNow();
        timers.awaitTermination(5, TimeUnit.SECONDS);
        mainThread.submit(() -> {
            plugin.getLogger().info("Disabling " + description.get("name"));
            plugin.onDisable();
            save();
            return null;
        }).get();
        mainThread.shutdown();
    }

    private void action(String line, String[] w) {
        RegionManager regions = worldGuard.getRegionManager(world);
        switch (w[0]) {
            case "region": {
                if (w.length == 2) {
                    ProtectedRegion region = regions.getRegion(w[1]);
                    System.out.println(w[1] + ": owners " + names(region.getOwners()) + ", members "
                            + names(region.getMembers()));
                    break;
                }
                List<String> args = Arrays.asList(w);
                ProtectedRegion region = new ProtectedRegion(w[1], ints(args, 2), ints(args, 5));
                region.getOwners().addPlayer(known(w[8]));
                region.setPriority(w.length > 9 ? Integer.parseInt(w[9]) : 0);
                regions.addRegion(region);
                break;
            }
            case "join": {
                Player player = new Player(known(w[1]), w[1], Arrays.asList(w).subList(2, w.length));
                online.put(w[1], player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
                break;
            }
            case "money": {
                Economy economy = servicesManager.getRegistration(Economy.class).getProvider();
                OfflinePlayer player = getOfflinePlayer(known(w[1]));
                if (w.length > 2) {
                    economy.depositPlayer(player, Double.parseDouble(w[2]));
                }
                System.out.println(w[1] + " has " + economy.getBalance(player) + " " + economy.currencyNamePlural());
                break;
            }
            case "sign": {
                Block block = block(w, 2);
                block.setType(w[5].equals("wall") ? Material.WALL_SIGN : Material.SIGN_POST);
                org.bukkit.material.Sign facing = new org.bukkit.material.Sign(block.getType());
                facing.setFacingDirection(BlockFace.valueOf(w[6]));
                block.setData(facing.getData());
                String[] lines = Arrays.copyOf(line.split("\\s+", 8)[7].split("\\|", -1), 4);
                for (int i = 0; i < 4; i++) {
                    lines[i] = lines[i] == null ? "" : lines[i];
                }
                SignChangeEvent event = new SignChangeEvent(block, player(w[1]), lines);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    writeLines(block, Arrays.asList(lines));
                }
                break;
            }
            case "click":
                pluginManager.callEvent(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK, block(w, 2)));
                break;
            case "break": {
                Block block = block(w, 2);
                BlockBreakEvent event = new BlockBreakEvent(block, player(w[1]));
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    // The block turns to air with no item drop, unlike a block broken in Bukkit.
                    block.setType(Material.AIR);
                }
                break;
            }
            case "cmd":
                if (((Map<?, ?>) description.get("commands")).containsKey(w[2])) {
                    // The plug-in gets a new, empty Command rather than the one from plugin.yml. A
                    // false return is ignored, so no usage text is sent as in Bukkit.
                    plugin.onCommand(player(w[1]), new Command(), w[2], Arrays.copyOfRange(w, 3, w.length));
                } else {
                    System.out.println("Unknown command /" + w[2]);
                }
                break;
            case "set":
                block(w, 1).setType(Material.valueOf(w[4]));
                break;
            case "show": {
                Block block = block(w, 1);
                BlockState state = block.getState();
                String text = block.getType().name();
                if (state instanceof Sign) {
                    text += " facing " + ((org.bukkit.material.Sign) state.getData()).getFacing() + ": "
                            + String.join(" | ", ((Sign) state).getLines());
                }
                System.out.println(text);
                break;
            }
            default:
                System.out.println("Unknown action " + w[0]);
        }
    }

    private UUID known(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        names.put(uuid, name);
        return uuid;
    }

    private Player player(String name) {
        Player player = online.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " has not joined");
        }
        return player;
    }

    private Block block(String[] w, int from) {
        int[] xyz = ints(Arrays.asList(w), from);
        return world.getBlockAt(xyz[0], xyz[1], xyz[2]);
    }

    private static int[] ints(List<?> list, int from) {
        int[] xyz = new int[3];
        for (int i = 0; i < 3; i++) {
            xyz[i] = Integer.parseInt(String.valueOf(list.get(from + i)));
        }
        return xyz;
    }

    private List<String> names(DefaultDomain domain) {
        return domain.getUniqueIds().stream().map(u -> names.getOrDefault(u, u.toString())).collect(Collectors.toList());
    }

    private static void writeLines(Block block, List<?> lines) {
        Sign sign = (Sign) block.getState();
        for (int i = 0; i < 4; i++) {
            sign.setLine(i, String.valueOf(lines.get(i)));
        }
        sign.update(true);
    }

    /**
     * world.yml: players (UUID to name), blocks (x, y, z, type, data, then a sign's four lines) and
     * regions (id, priority, both corners, owners, members).
     */
    private void save() throws IOException {
        Map<String, Object> saved = new LinkedHashMap<>();
        Map<String, String> players = new LinkedHashMap<>();
        names.forEach((uuid, name) -> players.put(uuid.toString(), name));
        saved.put("players", players);
        List<List<Object>> blocks = new ArrayList<>();
        for (Block block : world.getBlocks()) {
            if (block.getType() != Material.AIR) {
                Location l = block.getLocation();
                List<Object> entry = new ArrayList<>(Arrays.asList(l.getBlockX(), l.getBlockY(), l.getBlockZ(),
                        block.getType().name(), (int) block.getData()));
                if (block.getState() instanceof Sign) {
                    entry.addAll(Arrays.asList(((Sign) block.getState()).getLines()));
                }
                blocks.add(entry);
            }
        }
        saved.put("blocks", blocks);
        List<List<Object>> regions = new ArrayList<>();
        for (ProtectedRegion region : worldGuard.getRegionManager(world).getRegions().values()) {
            List<Object> entry = new ArrayList<>(Arrays.asList(region.getId(), region.getPriority()));
            Arrays.stream(region.getMinimumPoint()).forEach(entry::add);
            Arrays.stream(region.getMaximumPoint()).forEach(entry::add);
            entry.add(uuids(region.getOwners()));
            entry.add(uuids(region.getMembers()));
            regions.add(entry);
        }
        saved.put("regions", regions);
        folder.mkdirs();
        Files.write(new File(folder, "world.yml").toPath(), new Yaml().dump(saved).getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> uuids(DefaultDomain domain) {
        return domain.getUniqueIds().stream().map(UUID::toString).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private void load() throws IOException {
        File file = new File(folder, "world.yml");
        if (!file.exists()) {
            return;
        }
        Map<String, Object> saved;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            saved = new Yaml().load(reader);
        }
        ((Map<String, String>) saved.get("players")).forEach((uuid, name) -> names.put(UUID.fromString(uuid), name));
        for (List<Object> entry : (List<List<Object>>) saved.get("blocks")) {
            int[] xyz = ints(entry, 0);
            Block block = world.getBlockAt(xyz[0], xyz[1], xyz[2]);
            block.setType(Material.valueOf((String) entry.get(3)));
            block.setData(((Integer) entry.get(4)).byteValue());
            if (entry.size() > 5) {
                writeLines(block, entry.subList(5, 9));
            }
        }
        for (List<Object> entry : (List<List<Object>>) saved.get("regions")) {
            ProtectedRegion region = new ProtectedRegion((String) entry.get(0), ints(entry, 2), ints(entry, 5));
            region.setPriority((Integer) entry.get(1));
            ((List<String>) entry.get(8)).forEach(u -> region.getOwners().addPlayer(UUID.fromString(u)));
            ((List<String>) entry.get(9)).forEach(u -> region.getMembers().addPlayer(UUID.fromString(u)));
            worldGuard.getRegionManager(world).addRegion(region);
        }
    }
}
