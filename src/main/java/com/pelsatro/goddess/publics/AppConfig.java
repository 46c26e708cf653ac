/*
 * Picks a per-package client configuration (cache file name, public key, API and image hosts,
 * guid) from the running package name, saves it through AppStorage and hands it to callers.
 * getConfig reads the stored copy first and only falls back to buildConfig when nothing is stored,
 * so the first build in a fresh install also seeds storage. initConfig always rebuilds and
 * overwrites, while fetchRemoteConfig asynchronously replaces the stored copy with one loaded from
 * a server. The static vodHost is the one piece of state written outside ConfigFile, and only some
 * packages set it.
 */
package com.pelsatro.goddess.publics;

import app.net.ErrorMapper;
import app.net.NetworkSubscriber;
import app.net.UserApi;
import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.publics.entity.ConfigFile;
import com.pelsatro.ifunstv.R;

/**
 * Static-only holder; every member is static, so all callers in the process see the same key
 * strings, URLs and vodHost value.
 */
public class AppConfig {
    /**
     * Read by buildConfig for two packages that use it as their host API; since the field is
     * public and mutable, any reassignment made before buildConfig runs changes the host those
     * packages get.
     */
    public static String apiUrl = "https://api.alpha.example";
    /**
     * Read at build time only by the branch that copies it into vodHost, so changing it afterwards
     * does not update vodHost.
     */
    public static String vodUrl = "http://vod85.bravo.example/";
    /**
     * Starts as null and is assigned only by the branches that set it explicitly; a package whose
     * branch skips it keeps whatever value was there before, which on a first build is null. It
     * lives outside ConfigFile, so it is neither saved by AppStorage nor restored by getConfig.
     */
    public static String vodHost;
    /**
     * Passed as the public key by the first branch of buildConfig; it is public, so other classes
     * can read the same string.
     */
    public static String defaultPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsz7vYIl0lBLia3UbhMxXzO3Puc5tfaX5rss9RyKmkvtTKsSLuzDQXQqFewR8C0BPFtxDQCNjaCrUQOz8+YBA6mYgOiwWkwoAjysEIDQP5S42fe0oAhwmDJVT5AZG9Gxmeyf5vykgDPwE5B0dKLNNTX2hVJDzgnJefNwbpwDVDGnWwux+gM2HfGByg2miCOxPPA4tQNo5F/ckmJzUut4xzuQe+lCU3wG79LA4MIxJAxOGzTesEHUpECjJPngnMyB1PCC8Seil7oH9oB3rteIxo+dAyjVbORwcBku6ZgKg0LVzRNrcaT7nh7PF0O+gSJgcHlw5LqYr6EN1+Tnj7ViL4wIDAQAB";
    /**
     * Used as the public key by exactly one branch of buildConfig.
     */
    public static String eyueBoxPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzKb3dQR4E1tVgS22p+evXEkZMvDZI1pCUEZefKiWDXMDxUN/D0W9hx2DkBeMGbvGO6Y23Rp5CZAFHhqYcuy605FXWirEOT9cyFR8gmyrIwkt5xHSnE8E+Vk5q6ZdpOQMu+FtonIozl0A5L2s/Sq4DnkEA1ok7yw14zwSyTfu25b92w3vOf6ApTUHnPfUE1czPUs1h8VTm75fO+fE82CHlDHTV0WhvajhJdeE17SgEyn5DhJ5y0Fh/FUe+PFsmYKfRyw6wfum75bCr7LrJHPXqxkvBDGk0S+sczTyAw1Nw0nU6AF9wzMIVveXLYVPPZ9qDiBpGfu40TofZkwOlBdifwIDAQAB";
    /**
     * Private, so only buildConfig uses it, and only in one branch.
     */
    private static String plusPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtVMIcHUrSnS4hKs36QeLcvm25gTylke1xaTkx1o2lV0GHUhSEkOM9WK4MOG8zE/KvfujNB9lBqrWtfgMp2nGkFJ0nG5Yrl9yZqJW61+LWwmnIHwrrvQ7LBUyaAijQswUonys7Af3vVwrXDTCxzWUqCvsF6jjW4xDo6+jGxbx2miL2JrS4nwq8s/sC/yQBGor4sOxef43sB5Xry4cAxar1Ran1KQs+r+00eHjhnEEUKpThdNv+3R0AO2UULQsZfWfo9XaS0+cchStS0eDXlJK66hRv2VUYTkICk844jYj7iR2x6NZ+9YVReP7oJn29aJ3jbXkOFtnzYtgTWlW2NquowIDAQAB";
    private static String huluPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAynKR42r35NoShKrXPQmARpV3JdirN3dRAd8c17IKGGZxeST1Fo/PSRlH4ODWhZz4CxSYG41DCja5U1pmNKRUodaBgk/jv+bWNMTWtgTw54xwOIJF4+W9MVoZ8Q74nJVVvdnXWvXRLRgzY7qrTCx9or+rHeBC+hs5H74wsu9ubQ77dgICKT8p/WvsziYc6Wgn+jPrvsIMkuACeTLPbg1osc2t7z5MTX9ZsnVn3ixj+7gTfr+Q2jLBsbVwBn48V8tzlqBAPtA7RSudqsshSU6Pk9ncWZqZwD/pd1zyCBNrcWiLQNhMOJUO/H7w2XEy20grgm6JIUm/vyvm8UUdMWnP/QIDAQAB";
    private static String libaoPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0DM2XT4GAEuFROjSB/OC0dK9/VF9+71bp8RpGYLfyshw7umeIkzNy5t3gDetcVvrRy0ts31IKGGiQhE9FSynXH9UXx+04wX7/m4SfrkSWfUbdNoz8s+f8hXnjhO9rATeg/PkBjKa10zlCU22ite4CeAFZjS3ESuujb3Aj1K0oFKb3UwEGa4hwg05XPsYfXiENl9Huh61Nl97Sv/MoFIWlUXxmusFYaUjadCZaOKDUchaotxXWaSu6P8nUCj2IcRAmJhGJOJYozg/Lr+mL4QMRd+C7LWvDCrTeCTRDvTi6YKnVereynxG/FXzDvixyHc1Ub6m0dWNK4PPhlFeBxNtdQIDAQAB";
    /**
     * Like the neighbouring public key fields, this one is referenced by one branch of buildConfig
     * and is also readable from outside the class.
     */
    public static String mlPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0lVsPVooNOKP/P/nWfwYy5RTrcaoAWmmYd3CjV0KJRar10MPIgTlpXk34AR44Tv4vR93MUUJClqT5zxzjkfrwMSJ8GLhbArscRRnrm8qSx8/s2HkkUw5uCnuoTk27ThJG9OxrC+TnzP7UBuegMZ+i6W9PdL/teVdLHFRLPa2OoS85dz/1BZEkOnrnuFB+/o/2auXX40adaJaa488CY8oX3xtgXRc3H34Idd5TjYy+e65Ef85vlWqRofrfuVQxWFRR6ZoJufa+vWnOhC9kvGE3xcSEnGg1Ye9GixYTUbs4BGoCrnrhPHorRVniim8cOwlQPnEwUPA8WskHZAipPCcTQIDAQAB";
    public static String tsPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxkxMTzN36NS9ptJ5x8H+mEwkecXAhn05fruB7BjpmkrL2mSEKOqUHgRZtClO52pbJx9seXMBdk6Tvtn+BCyGLRRS7gI//k+8Znzmq8ixfQYdNc2gZQcqjQC7jR0E85fQ3xUVJvlk2qZzWoEsnljx6BKLrzepTgoEf+2Y/VlGUC7wWJWtNmvLhK9cbAcRbklNfDlCl76PqXdJjUUSxA3XlgeJpqFgQwSo7yMnPDLMX2c4/QtmaKaEvY43gv/qEI7sGhwj5vX1+LDew1EcTy2YAeILpg+Un9KMz7Fzj8qZKutPmOu11U9tvhXF1EiVmc/7DRFmrO3rxLb455HrDcX+NQIDAQAB";
    public static String fireTvPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv2P7FHyPIs2pnWWF1IGhePbqGLgu/DsLJtRHaDDkboVSHdI/qhzIZ+set+55zfvGY0TfT0GcTkg7Wiv8586luI3BJNkKkR7j8HGEZMYXRZKeyCsSZav7cDU1idbZ8e008j5htBS6qJQ2PJscAWSvwzjxAUs4KAUqTiUPWI3DqjBsl03bqTljzjpQczb+jpZXYQloy2WH0bLFmjunIYptvc8Ka7TsG2FtrXilNBL7lfRsAj3HlmhGLDNdIO4w3W2mZGvq2Px+QADPBfwQO0trsYWxE/Bb1TWvdxpaJXsjelbyTWYghjhvwZUMXtzfW5zjohTRAKbZfbKVAw9snMpE2wIDAQAB";
    public static String beidiPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5ayiABSxYNpEEhOQ+mr2pMWEBqT2J0rZP7xWBXADyQl/D3UJ75rPrxmViPaSq3C4i7MvdAekt9hVZWYmjspJ8yVKp21UoJQTham5XUeBVuMygc1H34h79RLcLQRyPakYITlpyxpGQWFQ2JOIYEwDws+1fGaSVkaQ2f/yyXBkIjQ7N/KiSfj1CEZv5nezfo6vH7yy9XhrwJ0G5neSJX5bMVJ5D5CQY+Ip1BvXzcSPpXUF1Cv8HNY+49cIWoAyCwV5Tz7p4IVU83phA6gqQ1npVv/4ZRzOuCB8MtE85x9kYQcXaGPCPuycNfh2BdLb1rHbD438Kkcpv8LHecG6goD84wIDAQAB";
    public static String smartPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzHeyps4ax+zSzkN/E3l3F/QVRkChlm+XFwhIi3pOyw25Y1QJsFE6hntDykNlIu/C6O8gL3V52709FinMj+5hwUCLxxG5Ggj0FOGIkBjLhxoL3LtY5XQ6MVqMuR8WupXsak4XkjlxDIflgwBAYJXLBQtenS5gP/qgX5qXfMu9XWHTqIhWfxawaZBVihVaxX1UYVX4siJa1TLrLk03IM52Kq10+K6A8Nvht7uCMyzvKAOXnp9Nhl3p5mZg9Jf3aEPWl0ZfzHktoRz1Im2zWwjeRiaJ+nOP2miIBZG4ouhw6AouhaisnfzMWtoeVW5M64EYMHpFDAFDywgA15tibXbOAwIDAQAB";
    public static String smartGlPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw9+/900GHFuDzxK1QPMj6GuvH6wsvBWSxwKt467dHt4ra6s7+s0NDNBWACXWhc70dcPihrEU9EF6II1QXO2Wsif3aBaVfhlPFtESEzpWGSeedCKOMjNCtXOR0OoG9Rj/Jr1hcDTsPEdqbui5WHyfFyYN5XT7RPAqv4R1KGY2O+mrnHUEiHDIAiMPfi9I1XztNAubYWW6ja1bTd+afyXOtzUb7lnGijXGG67+EMOyTnQgSaj3V2EV0+FGWjxHWEE9Xp7rn7GcsifM0TlKS5qyf0G9OpGNWEWYyGCOrfVn++7tZ8mBelIp3SWQgnzTn9vAFcNouvcNlYKBJtyRFKqR7QIDAQAB";
    public static String glMobilePublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAt9Nm69RpuXC8K9UkTNCKHPzciRFw9GAPuhB9FXNWALtjLfWV/SQKDQaKH9h2612OTOVbALPLfqeruSLOju2z8lHhwum0X/wgTLqatlhx31LdLO9lvfHgkqHTzIUvbJWLPMPONsIlza/Zd3O2v/0l1vt4ncFY9MZT4HR+em3q6yj7LWYvihU4hTIGJ517fiO4ScUQdqiAteMS8BoZpGsS6b6PXOgjwdZBjDe04VG4M+vGSaCtu3X16THZ9H32oGvjh1FIIBFosyirmif6pvlFQ4whof1yabcQAmLaSTYWSa8ZPj71WhX6AT+49nVIs9sOa0GJDThJnLMAgpV0JRv5TQIDAQAB";

    /**
     * Returns the stored configuration when there is one, so a remote debug configuration saved by
     * fetchRemoteConfig is served here until something rebuilds it.
     */
    public static ConfigFile getConfig() {
        // The application singleton supplies the context for AppStorage, so this needs
        // TVApplication to be created before the first call.
        ConfigFile c = AppStorage.getInstance(TVApplication.getInstance()).getConfig();
        // Nothing stored yet: buildConfig both creates and saves the package's configuration, so
        // the next call takes the stored path instead.
        if (c == null) return buildConfig();
        return c;
    }

    /**
     * Unlike getConfig this never checks storage; it rebuilds from the package name and overwrites
     * whatever was saved, including a remote debug configuration.
     */
    public static void initConfig() {
        buildConfig();
    }

    // Builds the configuration for the running package and stores it.
    public static ConfigFile buildConfig() {
        // Each branch below sets only some fields; anything a branch leaves out keeps the default
        // value ConfigFile gives it.
        ConfigFile config = new ConfigFile();
        // The package name is the sole selector, so builds with different package names get
        // different hosts and keys from the same code.
        String packageName = TVApplication.getInstance().getPackageName();


        // First match wins in this else-if chain, and String.equals is exact and case-sensitive,
        // so a name that differs only in letter case (several below mix upper and lower case)
        // matches no branch. With no match, config keeps its defaults and is still saved below.
        if (packageName.equals("com.oneyue.tv")) {
            // Sets vodHost directly but never calls setVodApi, so the stored configuration has no
            // VOD address for this package; only the static field carries it.
            config.setCacheFile(".eyuetv");
            config.setPublicKey(defaultPublicKey);
            config.setHostApi("https://api.bravo.example");
            config.setGuid("APP_GUID");
            vodHost = "http://vod85.bravo.example/";
        } else if (packageName.equals("com.pelsatro.demo")) {
            // This branch sets neither vodHost nor any image host; its public key is inline rather
            // than taken from a field.
            config.setCacheFile(".eyuetest");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuA3Tco1qUfRVe7aWbLhdRmM6beNMm/BAIBB9Z/cGiQIkovUOGFutLvuBOOvvvbkUfgVGuZV+s8TX2qTmBoItvaAhqC8w55h1YOS4pT7sPIrnfYs14eFrEXlCZgzQ/ZtboOngujukc+E/xYeicrbLG9lFPYdGunYzo2uxveYunHi0DWBCjQET/XfuieAwVm/a1FQnB9BALIOM1nSXIGOijLhKOOMRZyBafAdXF+NFDOgA233yaPbXOk0LKePbbbzbyTqaTWmMHyv0EWpRZ+pLOq7cvB5iPjCnmyYmcj5u2gdeyVbqTkqXrfNMyy13eGgi06kXL33C+xfuieCdG8SR5wIDAQAB");
            config.setHostApi("http://api.charlie.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.eyuebox")) {
            // One of three branches that set a catch-up address, and one of the few that set both
            // setVodApi and vodHost, both to the same string.
            config.setCacheFile(".eyuebox");
            config.setPublicKey(eyueBoxPublicKey);
            config.setHostApi("https://api.bravo.example");
            config.setVodApi("http://vod85.bravo.example/");
            config.setCatchUpApi("http://api.bravo.example/static-resources/back.xml");
            config.setPicApi("http://vod.bravo.example");
            config.setGuid("APP_GUID");
            vodHost = "http://vod85.bravo.example/";
        } else if (packageName.equals("com.iplaye.plus.tv")) {
            // This branch and the one for the ".eight" cache file are the only matched branches
            // that never call setGuid, so their guid stays at the ConfigFile default.
            config.setCacheFile(".iplayer_plus");
            config.setPublicKey(plusPublicKey);
            config.setHostApi("https://api.delta.example");
        } else if (packageName.equals("cy.zzq.iptv")) {
            // This branch and the next share a host API but keep separate cache files and keys.
            config.setCacheFile(".huluiptv");
            config.setPublicKey(huluPublicKey);
            config.setHostApi("https://api.delta.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.liiptv")) {
            config.setCacheFile(".libao");
            config.setPublicKey(libaoPublicKey);
            config.setHostApi("https://api.delta.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.eight")) {
            // Sets only the cache file, key and host; no guid, image host or vodHost is assigned
            // here.
            config.setCacheFile(".eight");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAna+625Lt9nEvH0EDNk7EvrzZKac2F3f1jP9jcbJn3H/DO8nELQ0a4RwY5UVN+vvbyysgPnEhgPa9eENYHA1pWf9YM3LxuArt6DNweXHaBuEnd0llQ1JBT2kR5LVjSSJNGoG6pmdXGvkJ6IE/kuwRGQy18nkyFvPkuHyYoJRRNVi+lTSFTBlbwrqox3QzoGlZznIlg4rA4yqM5W6U8MoDquQCwUEuXTl8a00fmss8lz6Dhu9REe4aRbs9Dn7GqhnXj3mCsrbMmiC9lJZ/gU82OTbRwECTxGP/3m922q9VfwDcDiUhRA4CG9adPzeXc+IOdGI45UvAXoSBKZIZiT3aZQIDAQAB");
            config.setHostApi("https://api.delta.example");
        } else if (packageName.equals("com.pelsatro.mainfunbox")) {
            // Shares its host and image host with the ".istream" branch further down.
            config.setCacheFile(".mainfunbox");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyDvLAWNjaw4qWbe+43aJaZYj4vcCBh+EjA/IZAtLwIBDwJSukZOORsFemxAuHcSujKHTUOEL2PqWISa1STdo9Nmq/WHoEAkB4apcWZQ2ORfhqeOlYaKbi33/SO9VJ0YJD5dqoVPZdOtc7e/5Xnb4legFLCY/neg68RVQ5WRJxx20ktoL5yQyhjpikz9gHiMMQcFhij8TZ6o2YMeWHQELeBK1qU0UcTNWzhqJPtcnXFcdRcXLz2C2wmlPbeW3kb127498GjrWIeVVuTI8i44JTGkrUNLmPmIM8LmMeKngHvkgHVBH7DcFTV4nLw3AmniIODIQYMPXNBW0jcIAFfVvZQIDAQAB");
            config.setHostApi("https://api.echo.example");
            config.setPicApi("https://vod.echo.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.qbtv")) {
            // Sets the VOD address twice, once in the stored configuration and once in the static
            // vodHost, and both use the same string; a change to one needs the same change to the
            // other.
            config.setCacheFile(".qbtv");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA25M6/4QVQIQzmqvU45fkN2wLdEYUp/PsgXFkeNAsv6MeAP67x1fyIfJiOSZxpeiEBLLfvLwdcUKFGHl5DRVC29aWhdwfYMffzMBlvsuN3UBUDFMy1MfP2WPVBS3V33Puctw+u5+QqlnrOjfb6d1BnivlBOvUkOOhT/AN7puInbhtawj6TnGV3j7FyM3sNnY1+pLf1VP6mK8VceHqpG+AyXKdNQniHDHgr+tDXhu620VrcjZTlxLY38LZIA/TtoJglEHdlvekTMEkdXczp2fwpMoIMfGVHMzQl+7k7t1abwwGEhEqKV4j32xEiDYeblkoVQxtM40rQCUebsU5puxB3wIDAQAB");
            config.setHostApi("http://api.foxtrot.example");
            config.setVodApi("http://vod85.foxtrot.example/");
            config.setCatchUpApi("http://api.foxtrot.example/static/back.xml");
            config.setGuid("APP_GUID");
            vodHost = "http://vod85.foxtrot.example/";
        } else if (packageName.equals("com.pelsatro.sll")) {
            // This branch and the next take the host API from the apiUrl field rather than a
            // literal, so they follow any reassignment of apiUrl.
            config.setCacheFile(".conchsll");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA43CBRBGIO4/PNtM4imD5+05aQ3F1N5v3eoijk52EMbr8VzteyALabNhX7RjfNVaGcUToemAgHDNsmfS4D7hgnhbgSAq103km8byUlFmTErY7a7mn802p2Yvlc1qbr3+SxnO/rJtOnEfVSgpHsDO+crWCcdViMQ5X/Clp7n4ADc04GWHHXa0NrRCpoKipHoc5saYVw3g2+B3V67m4+Uin+O/uzv9hhpQlA2jBqpvh9bdKf7ePOWwTweR5NrL/7TJRyENNZIkjjHaCYga7C8ZlVRa8AFnToD3rNqunpPSgZRq5znwNrdA5bHH/Xumn0p7mmLnemNZp38KXtaYzK5QgewIDAQAB");
            config.setHostApi(apiUrl);
            config.setPicApi("https://vod.alpha.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.sllbox")) {
            // The cache file name here does not follow the package name, unlike most branches.
            config.setCacheFile(".box360");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAx+RyAmmngYzZp4Ehh21NJ7NE+6PQPZ2oQz9cegT+TXXW2Cul3hn29T9HwamvSys6CHNU21POUnl92dzu2J31O9CJgcFf+5wuzWM5DAO9QiCWSadbHWoeD6kWkYzsfcdtXTjsKMzIi/BsyGz0T8xjl/AOGnOx47BZ/3BJXeFtoXP+WoVEaGG6cpDzRor1q8GXJtA871t+mvgnPYwn+p9sYRFpg5D5cNo1OtTGVaM6zz2vyQe9xHvAlcrX/+VBSPweo3aup+PoyK8okodRshE9DZ9NLFD6j4vc6tjH7eS2s3iYPXxU4cOGBDACNhxwgMxShWmWqIItIkC0bmBiD0blxQIDAQAB");
            config.setHostApi(apiUrl);
            config.setPicApi("https://vod.alpha.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.tv")) {
            // This branch, the next and the ".tylive" and ".tone" branches share a host API and
            // image host and differ only in cache file and key.
            config.setCacheFile(".conchhyh");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRQjPD5MTAOIwUWb6mQrIOXVCJwqv5fduweZvlFKncFfGzysa8j3rN+JOKe4kJfvgqfSvL9SiIQy1eL7zSVMSqA0+gSg8spt990qCoB6okQe0+W9Lpu6iMvuBO5x75ax+kYI1fMGV0L3Dmq7xLJmtOF1INdc+vtk1Wwop2wUQTA307jEmwoA7DOpo/IOpijVBQRq4wDQx8gzgIirVwMwW4BJxXpCcFm9JdhcnHV5lEqYb7JoBJyyBWQEJXt9ZM4O0PTKmAY4zwuOMf2UYrx29lDGd+sDGT1mXNUCjJYqdfonrNqmkrruRhqQCeEI+W5XV6F61JeGgf0YmwjIIlJrjwIDAQAB");
            config.setHostApi("https://api.alpha.example");
            config.setPicApi("https://vod.golf.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.itv")) {
            config.setCacheFile(".conchitv");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1e1HdnOavtwp223hG0Wjg/c275b/ZF4BrlXLDzI68Zmn9S3luhk/B8uCLPo7f+8Cam7VBcmX6QjxnVB7XxVqVIXZRmNbYxc62CZVIKQzI2mECCa1Y76pKbot+BJRTUvaX30GKb+wtfsrAaSfzty86pTQSGcHVOydf9bDLYHwxldyCdJ4PMAKRJqTJbclowILqKlF1pSFUa0zDox+aTN+fYBprl/2Z65idTxHN0aC+slHTHWrUI4EUnV08cEeM6xOF+ub7ICBgkQ3oU1jERh08QNoA70cJYu53cVnMRFkH+2ysspRrhb21O1iZL/1zLYqcg8nqWDiy/Ep0J6hxd/bNwIDAQAB");
            config.setHostApi("https://api.alpha.example");
            config.setPicApi("https://vod.golf.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.wifipad.crm")) {
            // Distinct host and image host that no other branch uses.
            config.setCacheFile(".wifipad");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA47qEsg3RxgTEhy1HHwhRYcSx/gH7OT9xiE8LztpoOh+cnZatqnegniCbDVy7lk1KIerocopZ5UasjeTR5hmA5SRwLWFRZyCrX24QEl0fZhtorpXtYSXp7gvuBNha2rRWTwF5MOFgMWl+o8J+RTUuN2oKmLfniive/McQN7rxJVj+zdV8RN7rbsJS5YeViXWe03q1v2g3RveDD7W46J1nchZdkNWzAvnyXNzpZ1IRnN6P8oCBl1J5ib4dmE8UqCqreVEmtP8EBK1egiLBmGkVja6Ic9f4LjWZHx4ejrwx4+GloT+6fhyOTczxhXWj1WDwYyH31XDgd0VbXcZbZX7aoQIDAQAB");
            config.setHostApi("https://api.hotel.example");
            config.setPicApi("https://vod.hotel.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.istream")) {
            config.setCacheFile(".istream");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsCGR+8KUUq4iKxJn+rWx9/iHfCj/xp8FZTzaR4NLxR0LMtoHLVM6b+ISgwiSVNoSL8732wH6VITqDSBZVcLyf7MAE2Vv3hK/dzJ/hLlV/E29ccZrJye3xeXb7qUSnuP3ILjUhyOfmcMUzyCTjEqW793sU44fFZjDimbD3/1Zo00ctWc87lEs0DfOSDV3XEQOejf2MkwPhUB0TH4Y+EsXST0aydK+QkpE8v5348DWE5yA5ssTnAlNsiusEXExASdEE+9m1o4TY1UOwYINDeAm8R0zE6LOz8FhBtdwi6v4+9F9YRNqF09G7FJQE444J8fp5QvAe+9Xr1Go8k0sq7WsxQIDAQAB");
            config.setHostApi("https://api.echo.example");
            config.setPicApi("https://vod.echo.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.soda")) {
            config.setCacheFile(".soda");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzGwlj8xKgrte8icdkAVVMOHEKjZqrfTnvIHPdWj75i4zhR/Pab0bTKKKjNZbjBTbWK2Y6CHZEiTty09dLzgEgMpDRZtUBNdRy/og6dHXQDgRn83rtoLuzCojJJglSIoSRir2/Nb5FctGyqDwNnTfpRK5sLc3gT210tbjrHEO3+LY+Ka93+Q39J4ZLyr6hBazfTs4yAOK/NRSt2FQEtg0awPdRsQmib9qr6dtJQ0DEXST+C01gZF9TNJ3yCUF+4Eq6Zcjn79BeemvRaSnqg1YXd39V4a/cMb1RavYVyceVz4d/fVpDx+kLaKqSg6O2UoJ5qzDkLwcq4IE5FWj89WJywIDAQAB");
            config.setHostApi("https://api.india.example");
            config.setPicApi("https://vod.india.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.sodabox")) {
            // Shares its host and image host with the ".soda" branch above and the ".rocbox"
            // branch below.
            config.setCacheFile(".sodaBox");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxEsf/50sNe2+TWFXAV2Lq+9D1qIpE5BkC6zerIlYUgOzBev6CmWZG+KPPs1rbej1B4nskuKByR4P3Uq3h4dUxmEEgPrhZfAWsqoXf2/z1s4dSXbxSLYVxYxzYHhazorBCzc9HSbBxxKFtNFQsR5cof+m2XtQPCxDVqtA8pWzWJZ4SXCvGrzTDQw/rZsjeQukafx+lAqnFRSbPGujblnt24rAPp7jg+tzlJ/aq+kcxRL/mVnJ3rioPuPARnxQxpDPHSNHCGpNks3uYW+OjQkU0Y1WpSf/TZqIU5dgHp4TL31KI3WcsCmzFbIr61vEkxWBT7TlkaBeuSnlUsN+Rd+Q9wIDAQAB");
            config.setHostApi("https://api.india.example");
            config.setPicApi("https://vod.india.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.ifunstv")) {
            config.setCacheFile(".ifunstv");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvB+7uF4eNhulc9nya8oT9pYBjUwFKFJKhlJBNpykqHRS0PpAQky9ZU5uGTPlq5V4HfEIqqd8FuiHiBSaWzA5ROrHtNDKfilwCmI1XfCIiwTmmlHVeYwFM05NZRT8DbcTvoVCi5JEsjGbbC909wnV78yhsaY5/s1V9zH/0W3oV/r8w2M7trq8ixAhvvlAXSZcopQO5y3XU5VsE08WSDFgTmLSfsU+8vsvAIrGPyT+t0zj+iE6/4BSBYYtsEqCkygmfuvh6rJXMMy+warrCK6+JZ4zP1Fg3OgNcNOt1y/FReGxRzFR/9pfKbIXb17ug5TlFdSxJ56fXMu4R/p63H/raQIDAQAB");
            config.setHostApi("https://api.juliet.example");
            config.setPicApi("https://vod.juliet.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.dream")) {
            // Sets vodHost but not an image host; the next three branches use the same host and
            // vodHost.
            config.setCacheFile(".dream");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvjwW1zj4+pK+x3WNekYUhWMflNZMlmm0wXyKhjAGPnUgKj5dEQitix9zwz7/jtdk252l1DHzdpaHh7OpsInG+iaOp4Eoy9q9fEvjIa6RP1Id8GUsIczuLwSMIab1fQ7UdRwK154ktTdNlLcNTpEkIxoUqLbTvz1+qYuLwZRCMCa03K51Cdsj99uctIIV4P3VL+DwvILyCROurUnQEoZGPjcrbxvuVcTh1iLN8tZfYl8NmrQMd1pdfDHUTdFYX9JojgIfbpTzWQC+y7oI7YfWsjAxIK9DUB2FaYvd2zEEHLsUJcc7u/qZ4LB5T7ZUii/Ku5aABl201r+BM5/SXT9WXQIDAQAB");
            config.setHostApi("http://api.kilo.example");
            config.setGuid("APP_GUID");
            vodHost = "http://vod85.kilo.example/";
        } else if (packageName.equals("com.pelsatro.dreambox")) {
            // This branch and the next two all write the cache file ".dreambox", so the three
            // packages use the same cache file name even though their keys differ.
            config.setCacheFile(".dreambox");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5SAX5juN6KkiKDgnoe6zDmBaMkdbcANwPx6rH01lMgZap+Jh89S3fpawkxpgZnNYorzgIcfYWcDWx4qnbb650m+eiuK3Di25Mtf0LMjOMzOGGirkJEDgqvG5T9job+mt7T2Td0z+P5+n4PAmmQAXToXTIYVBG1W9aNrCEK0LJ67vQb2PwbLAyFEyjjV9g+15z2H1fnI50/FbxTlrjlOR3SDnyLQbNpFlIt9QdAA7kX5LyMibIkiVFcMTSweJWJm8XIDIUf0VTo+z9hwp0IZjz4dIA6cFhUCL2A+VFzb7eSCLWg2tQCXxOXb0fKinLtFobuziDAAMD5OmmB9D2unIwQIDAQAB");
            config.setHostApi("http://api.kilo.example");
            config.setGuid("APP_GUID");
            vodHost = "http://vod85.kilo.example/";
        } else if (packageName.equals("com.pelsatro.dreamlive")) {
            config.setCacheFile(".dreambox");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA39hZ1WOyiZyxeGl8wsEDsoqFoJiSUAGVeTsfceMInnSNp6PtigYpY8Hvlx/1MKvTMI9b8Y608A5GlqePfiaXcgCuY6iOsKmITuwkf1nH6g8Qnfj2n5ahISAxLVFbakMlgIRMXW0JXMIsCul99SRmfEzBiY8owhn0STKFwEE+U55TPzflxFRjv/P/SeGuDXuH2CmLMv19FBfBDtd46n81T+5nHZY7wQQw6alMMRLs91Yad/fIfJvZJInLXpA5dESFt+BPmVW3yPi0jJLGaabbTjkJs2ZS4ouKq6YllR1f7zlCjMqQOV0TYQzDzWtgxvlUnD1ZJwFzEjf8EElXWzMcYwIDAQAB");
            config.setHostApi("http://api.kilo.example");
            config.setGuid("APP_GUID");
            vodHost = "http://vod85.kilo.example/";
        } else if (packageName.equals("com.pelsatro.dreamhk")) {
            config.setCacheFile(".dreambox");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwrEmQIJk05ZRKuiNZOmRtJCI4I2cbm1tWGOh+qAIqicsVqet8gGdiat35eJABXMnwZc/wtylS+xmc3Ry1yOx5a0u2q0zEOnpy/QfnAM6fJPAwWn5yJS0JLIFZVcA8ettFdVaeq+zFYUpHfEKVodAB5YX/GqqtXtmBXPImqv7CXRohn83mqE6w5fev0vuY+oyZToRXeKTAJgVECwfASWRoyYtgjzgz5kb3nMJDEaKtRDKayFhzIhO7VoJGG1C5Rki6kLgKyf1VcLApEOm7+6kov0FLLOswz7s+EcfQfGCTnNKhpKHpyYUGhail9vmKD5Tq1t2iSI72RaKThdwcYorVQIDAQAB");
            config.setHostApi("http://api.kilo.example");
            config.setGuid("APP_GUID");
            vodHost = "http://vod85.kilo.example/";
        } else if (packageName.equals("com.pelsatro.aitv")) {
            config.setCacheFile(".aiTv");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlfw4tLT6ocFV7VQs9yBRANcMCiX53Nic5CWHlGL3lYTtVxvBkrzwaJy+6cARs1YhphVSO+C45sFlQyiIPIbl192M6Hvc8upCRtlnb2Kdm/viKOF178DGhyXl4bI00d5s5jNg+UgBXspEq5XR10nfvwhHupIfiE4+RC4xs6qPHAZFS5rztnECX8d+BWmGpa5VmTCBOkeVu0LSXxq+cMIeJg+TDJoFEpuEWJxNi5UYil19qVcayj+J1lVsLwNULJ7AoXCr6xYWIWdM0kowAggCN9nrqVxBPTNa10836kEgCYm/KXi3K6UX8AL/FoLwY1DneEa3g7ublaSURYcSWsVwNQIDAQAB");
            config.setHostApi("https://api.lima.example");
            config.setPicApi("https://vod.lima.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.magie")) {
            config.setCacheFile(".magieApp");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxdUbzJO/ePXHFZeqOx+qpdaWshGIJs7x7x5fqecvQLAwIz+CG6esFFaRQdWdohREm6OA0ORuRTisS0eBR7JrapNOO8TOHBn9hZcPqsGUReehRoSM11JE1ScE4q6a8Y1NYX/9gJj9DSyI7EuS+rDhZMJiHccZyxKXXEGpNjk7QdBWwfWxmQKmXWn68/s9HN4/HU+sKxFGWkOG9M7GnTySyBPy89KUeayMyW9muv9a8fA4AyyroxwHv9PUZLln/52ddmzl6NnEznNxDcym00phLycwgOlbkxe+tfemldY6daGnnqqVoNqNMDzjk2Gwp3gFtCt1h//gNVcTgmetP9JGvQIDAQAB");
            config.setHostApi("https://api.mike.example");
            config.setGuid("APP_GUID");
            // Copies vodUrl as it is at build time; later changes to vodUrl do not reach vodHost
            // unless buildConfig runs again.
            vodHost = vodUrl;
        } else if (packageName.equals("com.pelsatro.tying")) {
            config.setCacheFile(".tying");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAriViyehb5+g9VaAs2mmUPX9+u3kpAGikR7a33yGt6idyuSjdXgNq5fo9o8RxUB7g7N2I1uNCGGggwTBJsAVZBj3k5Zwz677wbuM5wYvSPQiTyGfKuq3pTAH6BP/DuyByWtbiASh+4lvroGg9tbWABEGuLN5/KmjerV6ZG2dJ162As8nWMtgyOzlHw3l+BE/gnuGhTXFiF4w09N1elMSWsBPVwHwpwnc3JCiVk7/DEeibWV/kiR2zpbApeUzrSeu+OEePw6JvPi64otYo2ERbBgYF1BicFRu6xFjjOkCq6/zGp0ZyYh73K8Y5FPHiCZh3jkhce5kXnPM3fBsiLAGpcwIDAQAB");
            config.setHostApi("http://api.november.example");
            config.setPicApi("http://vod.november.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.tylive")) {
            config.setCacheFile(".tylive");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyat1kooQolW38l4C0yjJ42C9+NOlqRDB8C/7jNRtmcoLB7//DwQnZOsYvIEBsl9OjgE+XnSN3BB7+6r4AVoKHw6u/vqgC5h0wpu1iZ7QzIBOnvuUsRepwxXlGpOp4eH6w9Pig5b6h8LzzT1ikZI9l0If/mGsV9Qm9iYf0WHUvKJSU6Cwfjrj1om2GBQz2JCJSlWwTnbPczSb3Ndj2CqbNadUfcC9vLssqtiABN4u++XocTny5e6xCFTTIXtW73scF7Jn0M0/SL+Hzzce1jaKFvieEguAQGdWGewLtqEtqji7OXT3m1GzEB/yWRHgyjAn6EVyjpfi/544XBIzwQ0TKQIDAQAB");
            config.setHostApi("https://api.alpha.example");
            config.setPicApi("https://vod.golf.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("cy.zzq.vnvip")) {
            config.setCacheFile(".vnvip");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtwv+icrL0Ayc0O8dF+9FnDI7eU5MYg5k64r456Is0X8Ib3Ww8peULFsMhZngJvbk0Npqoa7USkKWJrQeRx/QDGbdmdwDw5vDRv6jnSW8t9XoxG39Ij7rKg/dUgw3AzfEmqMfzup2iPtouiG1wsblo0v0JRc0NXyFaRANoO6zUJMW58RPRQ9ITF1S6swDclsBmAT8lXT99EL/W277ED+Afdd0e5TJRKdi5lkm3RwZ7O+ouTFiuelk+fzqsBTWQc1M7d7w8qdowMGzZVr+qqMwSZhdCkkAzHIryGvh6MUc/N/MxuivZLxNIcO9/XzzCCybx3EqntX2aHSoqVUQDNpSNwIDAQAB");
            config.setHostApi("https://api.oscar.example");
            config.setCatchUpApi("https://api.echo.example/static/saback.xml");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.mltv")) {
            // Six branches, from here through the one using fireTvPublicKey, use the same cache
            // file name ".Magic" and the same host and image host.
            config.setCacheFile(".Magic");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAx84LW+PNUXDv/TwGmQldxgDC/0p+ZRy4nz/idacGL050h7zuOQ7wSvmQcgN9Ju1uCwLpm7Sjtdh1RmnwiTDmKwOs5GTYvsiq+YNtnWK9eoM+UtyRSnwjH6LW+KZSyl7brjFzTJAwW/WvkU6skCbV7LOLxGKMIBmksxOgavg9aztCMbzMtxyv5ryehDbQ6v3VEild4En/313mRj44F+yo+aHiQqI02esp9K1s4vxE1Reh1scv/E2QRKv3viC1NyDtqOjVdgu2V42mkvXDhAJxsfsHlZEyTZBMM2kBg9+CNGOuH6aqYbq1tMW5qlheLemAqDlgqcuWpJL76lVed0G7swIDAQAB");
            config.setHostApi("https://api.papa.example");
            config.setPicApi("https://vod.papa.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.cjtv.app")) {
            config.setCacheFile(".Magic");
            config.setHostApi("https://api.papa.example");
            config.setPicApi("https://vod.papa.example");
            // The key depends on a string resource as well as the package name: when strKey equals
            // "cjtva" the first key is used, otherwise the second. Calling equals on the literal
            // means a null resource value simply takes the else path. Both paths set the same
            // guid.
            if ("cjtva".equals(TVApplication.getInstance().getString(R.string.strKey))) {
                config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA85AgEoPxHi/TF19dJRLiMjFGtA4xjD/OdoL+I+KG4sABGH9tC0FyaZ+6092Dvt5Nb6yv3Wk8H63OmeSJkniq/G89wsaF9ftM0iSdHM/jvkO71drvQQHGnRMEDyK+grEByUZy/1H6WB6jH8DxTybPrxeEg9rbP/A/IvzKy1HS+DupaPhrVrN/yCxGuPPVdAEXtcIags7/kdf9zHncN9hnM1w9b+dON15T74z/TD7UkHLUfyCp7Ce35Lk7kNGN1tZIpVejiJ5k8rGQgxNQyNAnYCZGpo5/mF06L2hZfktPKWnsVmnT9K9FBbHWAApiRBIKOk6JN9T3kGJAkDNkwC7ViQIDAQAB");
                config.setGuid("APP_GUID");
            } else {
                config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0MgPsJqJtuL8IX0RQSgEfy0WaTAmaewRdJLgP7j9M3V0+cR+SsrDt0cTDrMbsh11bvtfFFwwsdICTrF5spFdIyUl7KnHxMm44PhHHlr15YeS3H+0u601Yp4lhPxQJC61vCICdLTwAAOhITWfMT+IVNDYakyq3iLMxiu8PwU7mid2v5eeJh7jyBgEJSA63GNp1G1Wg+pZxSZsALrJQ918q8cg0pEkXIYU/7aJkwhOIxBzyQwMkRnH+qKlrvz5ouH13eTqKk9JUTsaSfh23RI0I3q0nZmkpQCMY1Cjvi7z6k13Noa1B961vjVKjSgIiLxGltqyYunfbRgdaEfTtahXhQIDAQAB");
                config.setGuid("APP_GUID");
            }
        } else if (packageName.equals("com.oneyue.cooL")) {
            // The package name ends in an upper-case letter; because equals is case-sensitive,
            // only that exact spelling reaches this branch.
            config.setCacheFile(".Magic");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsww0Ricl54GbVH9YuEStWp3dqm0el2fNPIiOzcq1mIO5F79iBFVNTrLaxFTs5OXc8jMHPDgzjMeuQ8vr58BK6K+oL6q//EFYeZfCZB1Q+EJcdf8Gtxr2jvoPhKNgzpNFZ7M3nYWPyMydSY83l39cwqplfMC6krJ/hzabgAHI6VkWTQWOp8ss6KPxEda4YX3YrMrs9c3liSaq4bbxjrXpLTm5ZJYBSzkWOpdfv4nP9jdZVYuTUpvFlnDfd4zOU86AaOpIbqj3YuBwdtOjlDf9x3U35BgHqeKpUC/MT62r0LLOgAHyiMrSuI4+p31Y6+3gsCMBNOysroW009K4gbNeVQIDAQAB");
            config.setHostApi("https://api.papa.example");
            config.setPicApi("https://vod.papa.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.oneyue.ml")) {
            config.setCacheFile(".Magic");
            // Uses the public field instead of an inline key, so the same string can be read
            // elsewhere through AppConfig.
            config.setPublicKey(mlPublicKey);
            config.setHostApi("https://api.papa.example");
            config.setPicApi("https://vod.papa.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.oneyue.ts")) {
            config.setCacheFile(".Magic");
            config.setPublicKey(tsPublicKey);
            config.setHostApi("https://api.papa.example");
            config.setPicApi("https://vod.papa.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.oneyue.firetv")) {
            config.setCacheFile(".Magic");
            config.setPublicKey(fireTvPublicKey);
            config.setHostApi("https://api.papa.example");
            config.setPicApi("https://vod.papa.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.beidi")) {
            config.setCacheFile(".BeiDi");
            config.setPublicKey(beidiPublicKey);
            config.setHostApi("https://api.quebec.example");
            config.setPicApi("https://vod.quebec.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.smart")) {
            config.setCacheFile(".smart");
            config.setPublicKey(smartPublicKey);
            config.setHostApi("https://api.romeo.example");
            config.setPicApi("https://pic.romeo.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.smartgl")) {
            // Sets vodHost here but no image host, unlike the previous branch with which it shares
            // a cache-file prefix.
            config.setCacheFile(".smartgl");
            config.setPublicKey(smartGlPublicKey);
            config.setHostApi("https://wapi.romeo.example");
            vodHost = "https://wvod.romeo.example/";
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.global.box")) {
            // This branch and the next share host and image host but have separate cache files and
            // keys.
            config.setCacheFile(".global");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAr94uCsQPFqufP4Fdp2G+nFiwMgg5CoKpQq4ly2QYKtnBNKLGY7QPjgn9zktD4Dc2zxSaXdxXJ5H/CIXASpmpZUp3X+hARSRUq2tQJv+5frjKd/9BThh8coTK7vHSLRZMrdbO6ZlcxdRQRDYyD/oGixwUa85BxK6+wh9tXN0ilgF9Do7oDit5k21xCtBKjgtHpkjsavsxBG7s0ZuZV2CL4zlI3GO0EY5UDGyVOYC+Z6wQgp+5dawkW9ojBBtqSUo0sgWHhU5shMpRb4D/sOWT6tQIlrxi75MwF9yPfWjuda8KtoJjqmg8vt47PCrSVJIAvkb0U6GddHumbVLjILAkuQIDAQAB");
            config.setHostApi("https://api.sierra.example");
            config.setPicApi("http://vod2.sierra.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.global.mobile")) {
            config.setCacheFile(".glmobile");
            config.setPublicKey(glMobilePublicKey);
            config.setHostApi("https://api.sierra.example");
            config.setPicApi("http://vod2.sierra.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.beetv")) {
            config.setCacheFile(".beetv");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAt4xUMS5G+XfdNSErMaOfZ5XBehRCWdEpvz5fWHJkGJ3fJTnhAGRDddniVg0nOLTGB715VYKjExuioIjnQpC1ue2CLMa7RHpVKvgk/zX4si7U0FuJcJTJJAw9angjRbQkonCA9dOd+/UimMBD8NFvxkZa2RHEVt37QOuWisA5tlznn4s7nSG/MiTeWxAPjccJSddxgLAb6mu1yCEtJ8MOfMlLA3dSDQe/KkXawzKQXxt2vi/cJ6+3ULtL12nD+m0A/LokYC8TzjwRPLplXWOiGi9mZgDQgsZW4Ad12ljQackJUXmgPSwEe4HSeuPDifuz4lmagTBFSTNH/s8gxFdoUwIDAQAB");
            config.setHostApi("https://api.tango.example");
            config.setPicApi("https://vod.tango.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.brpad.crm")) {
            config.setCacheFile(".brpad");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwaBIo84ysWsVfdD6nOOHwdeZ1g5hvXAhLp37kgo3ED0R1q3H1XXuMsAPiRuhp/WEJeEMoNs+RIOcJRALnGQoY99aibGOUGBx03nGuo5TnzEc7snnX7AKCCAbct/aJA82UrRDlpD2V8u/DhcOKJpppKWDsKIM10V4sSnoQu3BnpaDQF2/ENjXxffL38ja7UwA3Oc9J7pRzFE/kX7r69LpdCR3+BOIOfDBrv4sxz5pUkeVvhb8HdeLKcV9106P5oLAFftcHLMkrCvnaI+rhIyfiyr8pqFlJOUMXnqbE79zg1FFCRRa61KhLa9E48GkCS81+8knvxUj/ssof74zQwqA6wIDAQAB");
            config.setHostApi("https://api.uniform.example");
            config.setPicApi("https://vod.uniform.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.joyous")) {
            config.setCacheFile(".joyous");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy2YouY13tIHn1GQSRxh0ohMgiBlWy2eryUjBqFi/td0ldSgBvLlSMrXDCNHkT4zz7nmllss5eSAA7E4s0nYqnqy6RfcHIAsi8lyo/TTFaBUh6wOFtyrylQDO9Oni+wqVHVLnRrHvN9qe/eN2ggocRGzQvnrv0rAAz5av00UNIdVCYZDQPpWmX4irCLFz8o4ebLEVguJHZXd599OQiuraGhxcz5qxNZHV8SZgXFNklLIxqeTXc4OMZx1iGdpvyrKHFKDwelg0PowJMxiRHJu33fZnvGg1ewwZ+dElf0ynR4iqyUh7qwpsb2js5TUSfpDwoq/bWU56bms47N9IjldH9wIDAQAB");
            config.setHostApi("https://api.alpha.example");
            config.setPicApi("https://vod.alpha.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.rocbox")) {
            config.setCacheFile(".rocbox");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtiuOZIw0yDAwWE3z9rzJa6r86yt8eqBeqc6bJ1JYKM86OdjiqG6hWcbZVeTcF1JAcdEAZBeG9w0j0KiwpaMBZMzfhyDurjjsOuFjYbdcFLJQeNrzSBfir8gLGF1Wogex7RPtqW4SLFSPzH8AYO1aJhCS6i37WHJIlyjXvNYntJqYigoCyghYNHsFiDm1BF/qDLqKa+5hZ09OBssUBSP1Nf5D3fC5MPG7Wasi51Cp294ZfWEE3kxOJKGZdXi+2YaBKEq4Be66SB/3juQE7z4NTVrs2FWphbtRXOrACvQCEEdSD0nZK9DIWg8lX83rQPY450+dfCkG7gZwTKWPneB6xQIDAQAB");
            config.setHostApi("https://api.india.example");
            config.setPicApi("https://vod.india.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.goddess")) {
            // Twelve branches, from here to the one before ".brbox", write the cache file
            // ".goddess", use the same host API and set no image host; only the public key differs
            // between them.
            config.setCacheFile(".goddess");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwheYM2E/mTLa7QePkJySZAO8XJsWmw4haZ51K5PHtU16auhp9mVpa/DgD3VKGU5HReM3ATYslbuV+wGQqTUvb6R+FGZekW4LtJuw+08rgNXeKZociY2bWNlK2xbZR3d8beCZKAzx9/xecGbRi/5baVg6LBYhqujNp8CjppO0mzfLvAu+AFh4gHg6ytDPYtJ2WqIzSd/39t7hkYnBovso+at+UKMJY9l1ZgDU8TauNcOZgEiWYBY68qj1tObuhW6Pgui3dXiSp8Simf2yzLVNgBArMzakGYNl9RNTMvfjTvij+S9kFO2ndm2i7BRwuc7Ljl6CkGkhneVKAl7dlwmWxwIDAQAB");
            config.setHostApi("https://api.whiskey.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.huaju")) {
            config.setCacheFile(".goddess");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsiKb7u1mtuOa4G/0PoT7Z0v0ri9R6XZIKyWUjufi4txiG+P+oDdjAxF22z6Z36KVfa9RHTI1GrvVg7fsAHqcSakSsch4cNrGEO829itHF7giv4RmhEiX2trXM1oQTvvplfvlIlw1I/9CQ53DjAqMzHz7bqSVe9GQf6LrAbZptsmjD3xi/FgQRMhNBDL5RimaxD+Gy7Z7xJ7PusEYd0ldcbSfdOksemd1R3De9OBe/0/FFcyLNEnkeokny46OJDriwORV+wnVDub5yfBnsXNpmepy7M23ZeCzfQFwiuznovAYdS4QxbGp7rNb8Z/M0VX5YlUYjd//Z9LaWPVrtqs5FwIDAQAB");
            config.setHostApi("https://api.whiskey.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.xinui")) {
            config.setCacheFile(".goddess");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw2yiWYPzocC8dMGTyugcpg5g1hkuCWsMuNwDhNx5CDUrh+gg05TKqwNRFRlF0oQ6uwgsbQkCqVY+3uBGUNPESPHOy7jQGHnP1bvUMuxBRPxaty5itRc+XVF2TqQdFHHD5fvatwPWXdM2FXFCel/Da0PW9IiZRQc0PJEmnoI5/VCfvpTRvgT0H40hH/KHf8BQLL5r92CnUvPJhqErDBmIZqxSgC85TshNA65DZygqUfk3OL4Ii9SdjbuXqquRZa02LkRKQWZFAA6iVJlIHRb/4pgT0jDhNW8q4+MDcxzMMnNGDGkcbWrJmP9FXmoFgAlrxmhREyICY4SSipG3Wy7/ZQIDAQAB");
            config.setHostApi("https://api.whiskey.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.ruyi")) {
            config.setCacheFile(".goddess");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtgEHgDYKlIexVIuj81MNTFDu4BQ7dtlcbx0e+rWnz0vt1g2dhilRLtZIXCPlIBa8TR9kcIK7DAJZgLgDfFYrLVOVFtJxRLEgBgKz7pgtDQFDLEEIukP609w2RaefbCfZbXdeiJlpxIZ6XvIJrKu3ilow++fzefxKOdzMyA7eCqkeIngGbCq3PfOFNvQFBkm+YtThrFJuuUSzsYU9Qb6HXKdUNrMeV6/xqHMbl0W3fBN1xcaF+qVmuG8PGbnV2IQBGoPYwCeV46lK5Pv070lVnolTxf9UWXBUAdmh+NPX5yo/mHi65F/yMKxnOhfAde2fddkvM6MYyk1inyvOn6ImXQIDAQAB");
            config.setHostApi("https://api.whiskey.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.yoosee")) {
            config.setCacheFile(".goddess");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4TMPyxtx/g5qVr/UF71jvja0U+KXZppcmS7TgcJLNKz14kYAhgtIAwFpgEi6kp+2k+UQ+hzHGL0jmnPIf0ixkVVLWWvaE6Xf8HMvg118qyv6Sk+5iepe3lOAN3S2QT7NVV0uBewBZ+oIXE/f7SMoEKwLsTqsD2vZu/j6b4AiFPjEb9vR77SvGYmS6dxroCPzVHh7BhVc2qN/dIMoJH3fCoPWxholm4ejRuM7/QRc/OrZGArulmC+dicgXBlU/ymPQdBwp+lhuUqD+020/Ee50MvN6D7A1KW8u4RpCTlGHgt5wgkoXa94GaMOC51S95QYpcj4EbwEyixsBF81lfwZMwIDAQAB");
            config.setHostApi("https://api.whiskey.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.huayu")) {
            config.setCacheFile(".goddess");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArpX29S1XFLQ5BHgzxc0v66jsdL3zHz3UaXLvdHvuD5HzklEx+pwHYGZiWlW1CMBuMXcflDC+mO0PUYQgXYG+zUavNY0l4rNhNLHqb3vsuLqu5DrZhayDbp6cizmzjGYzPsFJNRrPYYGGkwj/8nEfWTHbLL5xcAkQBKm+ylsde8BAx86RbnpiwD0bqeWprdCnOAjJ0F3GUilO9/enA1awSe490Y7KvNJpecwJrCi53feuHPRAWaDojUZ3z5x+KZyJNe2YQk15ghTID0I7GLFYcO9B26ETwXKmE5nSKGh4uzJjbVREaujqhc/nWT0PFjKXv8Svnf7XpWkzylp1fhEF2wIDAQAB");
            config.setHostApi("https://api.whiskey.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.zhonghua")) {
            config.setCacheFile(".goddess");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3R8PTqrjvtL0/VWgFOuSdN6sw6VHfHTb2EK6sU99V1cPLkHKYkaUmJ6R3SUm3RkoQlneruFQ+tLhKYlDK1Ajqh4wac0GAC3C4fzQHL2E5mzhZaSzTCuG+QypB2ubLzlCEvKuVxtMDu3sqe15nITtxhpjGIAmUgOoplOY9yZbDvRRTqEhR8HrGzyNrlW3p156K+HP/OSbQgz3pmrys6bxYXh6xgHo/XTrUKLS40H6ayw7wj9CJya2VYcUa2RjRM3iXGbEMdaQtL3uLgfUH5+jteaFUVEV3WUTXqcxSZ+e6rfT1OGf0cg8S9ScEUPRY5WUBEOYgFSjZ0tU0BHeDwcpjQIDAQAB");
            config.setHostApi("https://api.whiskey.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.Ulife")) {
            // Another mixed-case package name; it matches only when the letter case is exactly the
            // same.
            config.setCacheFile(".goddess");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyHAA/Waq8EAMomUu8zllV7WcsmW64NXDiXveDxBHOP8NXKrnFyWsS/yOQnlOuNES9G9kUbUvCwrmspLfmYI5svJbAxDTiv0xiLvOHiI75pKMGaAkwp3K8MDsGC2b1cUVBQOU9W5Ibp0tjfecQf6XX1EETnrReVabkcSwn4pY74qE0CNiz5Cyz3oerUqh4STk+2mB9awF57Y+MCkueXioAi/jIlkdPod+R7dosgwcF5tYxH6a0ACD0QtAOvqGdLwlc2XP8EPZRQYvsBSL20ABoM1zt8ryw/xDdMDaFQyClxpxhKBcMfC3+QA0xx3Rmi1+99LpfVwVCafVqH55/0xLDwIDAQAB");
            config.setHostApi("https://api.whiskey.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.HDVB")) {
            config.setCacheFile(".goddess");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5+0AGN+OMLWtP19esANh8+lqFOUETCodC/CyplitfpRuIRp5pqCs8gIMUUjxOAIEer+6Jj5BZErMGVsKZ2yICvk1xfEtL2h+jfQluYt/YDq0q9cmIcyBjfO/PcHi2okbNuGR37otMxsNY8tsPLRSLA6iguMxMo44jEQDBAQwr4sPrHxsWLUWJm/wGC7Ajrsb3HxDJYD+xcCLux5EYOQWXem6YAZap4ylkv4vgQysFcSRFchuLMnAsG7ybkfoVB+XYtJJDM89BAPk5tK3GhZZm3niFuvAQULpcjkTvR7IZu8m2B97rda1Y1noxcWKEs8ZP/uFlu2Y/hrMWo/3Qq+SDwIDAQAB");
            config.setHostApi("https://api.whiskey.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.VanGa")) {
            config.setCacheFile(".goddess");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArPFCK48HSwOaF/3t2vltCR1skvf+m6JBI9WZ5YJwL5JriAW1OB5UBKTfwMVXE74isyV9mM6bQtVLZQAlP7Ee/OCEiSsQfGZxj13wt28uNu/SmBlZ4JXGlg7h3HacucuJp0R2tZ7K/vS7Gv/JXchcvSqcuXJLxbyz7Lnx57yVdAqsHPfWYPISEnXOXNZHlVodd2B3oSA7TOMl8GHhD6oMIx6C/tPNaIqdvQ7NWYZlOkpovSrE9L1zX2HT9O38a4E2ylktjI2FMOlVM2HaT5xFRTTTAfNlxIJ9Ip+WivB+32Fe6naCRaO7Q00aGpCRD3p7ymw+igWb27ESv9qugm0w6QIDAQAB");
            config.setHostApi("https://api.whiskey.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.CHTHD")) {
            config.setCacheFile(".goddess");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzoQEI6sgteUfCJ4KUnH/0xb80p1kMGCRIuQZ8cG8wjZSqSRdUQplgeolDRQORGsGwbgNVwiGDSfHGYfvCQu5UvBJfI5JiDW06wkWLyutS4DO6InaGSHZ3SVd8RtpspNso/ZUyAu5i7CGdea59TMGsElL61JhDMa/KDf+cb+e62gCoYnL+MTFaiCNB0h14ho3RI6xoqBM4ME0acP2yiT2z9VbOcntGzDCsrs4CAPu+T7lw3F/LaOEQaULrfZcdZtxB6txL7zM9Tu/7nW1qqjJ7yiE3v8hHf0zAM5KmV/4NGj2YifPnvmrGySUeH/uruYsGz6YSHMZIiX8QOm65kef9wIDAQAB");
            config.setHostApi("https://api.whiskey.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.HDlive")) {
            config.setCacheFile(".goddess");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAobrAHF4IbbZcOuYRZ0G9CKXZZF9Fr4sMd9K8lnYWTIEfd/a2EEje6Rrd7jefDG/zmp1FyoD2dBComQDbJl97Uh6/2wkfvruLEiGKL2i7R45K396d11amEwXoqlbb/y66XrQeQwYgonyZzvYejv3XSxfG6j4EJTU+H6QzoQ5A8hkNrE57opwmQ+vE67UQRch+t5hedz1yLU25gcCcRdQnivknHEIiLKv96s2arbH1aUnQUxrY0EZuvLDVd16VoV5zmtxI2hBSVxa6VQ5qAd0J1Syi1hpRw7ARJic2yZi812B97C+hU+O0pYnsJZ68Lw1BZ+dFdp3/na1vvt+x7oy/zwIDAQAB");
            config.setHostApi("https://api.whiskey.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.brbox")) {
            config.setCacheFile(".brbox");
            // Sets setVodApi but leaves the static vodHost unchanged, the reverse of branches that
            // set only vodHost.
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0bFWSdiQTPz0O5R6q4WfhX2n3xUqZfyFZ5aatGnXlGy8ZczkuOQ6VxzIxdwB9MNYkX/8vPb+OWTwIT8EUezvsjOdrUqr5p/wmnx2zu1U0JanlH1A3r9AbzrH8BwjCoNYd4y4ogX8ffyWxrhlmPnQ3+PdzgGQ9nS/dQfnXWZ4kWCYVnmUefCoazk7S2pme58wGSCHroHAx+4hv+ppLC9M236VJxmxdlSGo3RuTrybOfkdCRNWo7XsHot5pPHz5IGt1HsKtjOkFVIvXamKYBejEllNCmmI6s0KIOJ8NkRsOFYvGwNtIBpOaXzcIIXzf1UeYtVUD3xIJOkBD0NJkWnmEQIDAQAB");
            config.setHostApi("https://api.uniform.example");
            config.setVodApi("https://vod85.uniform.example/");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.alltv")) {
            config.setCacheFile(".alltv");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq5tIyN8fLX3Ks47RNpofnn3heZRubmVNaGJUVjTRlnbkursg1DNQFoYuc7uaptFgsfZVnSY10QDUugeb/oIb/ANCegz43vMw8B/GWtArKWm2pZ9H5Rh6UacA7e9B54BX9vSSmEOdY/ogu+fij6KX13mTDSxXgq9yBKqM3kbDgVq1cVVNS3zzPQ6G+WuskXaF5zY30loiKiywmXx2dKStYXGVQZlGFk4mlUHxVD9aAiKFsieVShQzEeZS6zrZhaTO8GUrv1Er4nrgJkaYdfqqRQ3lus3fCS5FIzbjoDnY6dlq1ix63Xy45B6RlJMLSK/LbxDVbcgUZsT0/2yUhPHWrwIDAQAB");
            config.setHostApi("https://api.victor.example");
            config.setPicApi("https://vod.victor.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.gotop")) {
            config.setCacheFile(".gotop");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqEOHLOnvEkhCJHhIPitKnurzKFk+5GFD6YRzuqdX1MQ1GQ2p5HE6HaTYbnUnoOD3GdS8kFksA4tYTi/2It1SZlHsjDMhIbNcr8+CW/FVjsl4/lSZ9HC+NZ7x9H68w0seSt8m4Qf+wIy8CDHdNExqMNtZMu4ZZeYkoVHVQax1rZUHpFpwr1yAGkz4DJp2hK+Wwpzny5wRuxJW99wcpDbJkBpYCbrCGJw8rFhzBe7xWg+rVL67yzJl2mjwPR7hlCmP5D16VF5XSgJQPpaGb73BYvhYm06E/AgvQb2C2z3u7NP2mnZxvnMmLS6xad2m1zSzJYHVD+UacbIAR/J5bhpqbwIDAQAB");
            config.setHostApi("https://api.papa.example");
            config.setPicApi("https://vod.papa.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.utv")) {
            config.setCacheFile(".utv");
            // Shares host and image host with the ".joyous" branch above.
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4AwGkwjuJ2l4o1buzOQeNPW+NObnmVZJTu5uW93mFoCwXWGEOe2l6aBUS2ysdFHJ4OyPNwZflkVhi4wduQSzRdw5Iw5XkIotgY39Miqc+Vp9AAFHN/usH2UP6bctjE68c5fz0J+h9z7nQqbSGfO2Co7pKSbOgfGRicFoxE8c14mGzm8iX8hjBdzZhIF9m+AYRPVxIvK/w3SCQynQ6eiB5AvUJMzJfrEgLmjGX333Tr6GE5Qed9G3VGLEDz/J5B4UQgh4BYGrm8pvHlWBPzmHtshOgvZo6NiFfwI6LW0WP7sbrcr4zVZ/+wV28G3YSRKIo9XTvCODBq+aRR8qgUAY0QIDAQAB");
            config.setHostApi("https://api.alpha.example");
            config.setPicApi("https://vod.alpha.example");
            config.setGuid("APP_GUID");
        } else if (packageName.equals("com.pelsatro.tone")) {
            config.setCacheFile(".tone");
            config.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyRTJ2Hc/YzmQB9cBrsj9B4TJboSLV49fMEEH6yVT4WQDASHC6+LSiZ2ypmhJQlKoPiFFTj6eERVtNuZEoEmA0oG0gj1Y9Y8Tsu6i0imC6tOSYS0cdp7idGmrwTiArvgtOQfsIoXsHQR4zsF/5FmdtXL5zAcb8LfVLbLMI3OnxwBZ1U1/h/opyhJ8L4aaT86f/Gwd48g8lT+2h1Cj8F8db/IQiqjuAeHQO9/zPoEBe6MhMT7Cp0c0B+ytjFjvtb9jj3rffODg3Me8eGtmJcdA9Nc7MSHAdq6Z1dqE4uvF4a9bOXlj9/5o6pvCe03JjPPVVEEUzDNDC5fH383JeTVOUwIDAQAB");
            config.setHostApi("https://api.alpha.example");
            config.setPicApi("https://vod.golf.example");
            config.setGuid("APP_GUID");
        }
        // Runs after every outcome of the chain, including no match, so storage always ends up
        // holding a configuration for this package and getConfig stops falling back to
        // buildConfig.
        AppStorage.getInstance(TVApplication.getInstance()).saveConfig(config);
        // Returns the object that was just saved, not a copy read back from storage.
        return config;
    }

    // Loads a debug configuration from the remote server and stores it.
    public static void fetchRemoteConfig() {
        // Fixed address; the downloaded JSON is expected to map onto ConfigFile.
        String url = "http://git.xray.example/appconfig/app.json";
        // The request runs asynchronously: this method returns before the result arrives, and only
        // the callbacks below touch storage, so a getConfig made right after this call still sees
        // the previous configuration.
        UserApi.fetchConfig(url).subscribe(new NetworkSubscriber<ConfigFile>() {
            @Override
            public void handleError(ErrorMapper.ApiException error) {
                // On failure only a log line is written; the stored configuration is left as it
                // was.
                Logger.error("获取调试配置错误");
            }

            @Override
            public void onNext(ConfigFile configFile) {
                // Relies on ConfigFile.toString for the log text; configFile is dereferenced here,
                // so the callback assumes a non-null value.
                Logger.info("获取调试配置成功：" + configFile.toString());
                // Replaces whatever cache file name the server sent with ".DebugTest", so the
                // debug configuration never uses a package's usual cache file name.
                configFile.setCacheFile(".DebugTest");
                // Overwrites the stored configuration; getConfig returns this debug copy until
                // initConfig or buildConfig saves a package configuration again.
                AppStorage.getInstance(TVApplication.getInstance()).saveConfig(configFile);
            }
        });
    }


}
